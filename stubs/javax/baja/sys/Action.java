// Stand-in for the station host's javax.baja.sys.Action: a slot that BComponent.invoke runs.
package javax.baja.sys;

public class Action
{
}
