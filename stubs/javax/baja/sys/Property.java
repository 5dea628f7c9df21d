// Stand-in for the station host's javax.baja.sys.Property: a slot that holds a default value.
package javax.baja.sys;

public class Property
{
  Property(String defaultValue)
  {
    this.defaultValue = defaultValue;
  }

  final String defaultValue;
}
