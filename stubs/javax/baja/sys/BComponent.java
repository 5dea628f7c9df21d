// Stand-in for the station host's javax.baja.sys.BComponent: a component holding its own
// property values and named children, whose actions run its do-methods on the caller's thread.
package javax.baja.sys;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class BComponent
{
  public static Property newProperty(int flags, String defaultValue, Object facets)
  {
    return new Property(defaultValue);
  }

  public static Action newAction(int flags, Object argument)
  {
    return new Action();
  }

  public String getString(Property property)
  {
    return values.containsKey(property) ? values.get(property) : property.defaultValue;
  }

  public void setString(Property property, String value, Object context)
  {
    values.put(property, value);
  }

  public void add(String name, BComponent child)
  {
    children.put(name, child);
    child.parent = this;
  }

  public BComponent getParent() { return parent; }

  @SuppressWarnings("unchecked")
  public <T> T[] getChildren(Class<T> childClass)
  {
    List<T> found = new ArrayList<>();
    for (BComponent child : children.values())
      if (childClass.isInstance(child)) found.add((T) child);
    return found.toArray((T[]) Array.newInstance(childClass, found.size()));
  }

  /**
   * Runs the method named "do" + the action's slot name, the slot name being the name of the
   * public static field that holds the action.
   */
  public Object invoke(Action action, Object argument, Object context)
  {
    try
    {
      for (Field field : getClass().getFields())
      {
        if (Modifier.isStatic(field.getModifiers()) && field.get(null) == action)
        {
          String name = field.getName();
          return getClass().getMethod("do" + Character.toUpperCase(name.charAt(0)) + name.substring(1)).invoke(this);
        }
      }
    }
    catch (InvocationTargetException e) { throw new RuntimeException(e.getCause()); }
    catch (ReflectiveOperationException e) { throw new RuntimeException(e); }
    throw new IllegalArgumentException("action is not a slot of " + getType());
  }

  public Type getType() { return Sys.loadType(getClass()); }

  public void started() throws Exception {}
  public void stopped() throws Exception {}
  public void atSteadyState() throws Exception {}

  private final Map<Property, String> values = new HashMap<>();
  private final Map<String, BComponent> children = new LinkedHashMap<>();
  private BComponent parent;
}
