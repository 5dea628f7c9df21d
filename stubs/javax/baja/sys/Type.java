// Stand-in for the station host's javax.baja.sys.Type: the type of a component class.
package javax.baja.sys;

public final class Type
{
  Type(Class<?> typeClass)
  {
    this.typeClass = typeClass;
  }

  public String toString() { return typeClass.getName(); }

  private final Class<?> typeClass;
}
