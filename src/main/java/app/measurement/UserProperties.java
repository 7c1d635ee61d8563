/*
 * Reads and writes the typed fields of conditional user property bundles.
 */
package app.measurement;

import android.os.Bundle;

import androidx.annotation.NonNull;

public final class UserProperties
{
  public static Object getConditionalValue(@NonNull Bundle bundle, String key, Class type, Object defaultValue)
  {
    Object value = bundle.get(key);
    if (value == null)
      return defaultValue;
    // A stored Long requested as Long is returned. Requested as String, it throws, naming both
    // classes.
    if (type.isAssignableFrom(value.getClass()))
      return value;
    throw new IllegalStateException(String.format("Invalid conditional user property field type. '%s' expected [%s] but was [%s]", new Object[] { key, type.getCanonicalName(), value.getClass().getCanonicalName() }));
  }

  public static void putConditionalValue(@NonNull Bundle bundle, @NonNull Object value)
  {
    if ((value instanceof Double))
    {
      bundle.putDouble("value", ((Double)value).doubleValue());
      return;
    }
    if ((value instanceof Long))
    {
      bundle.putLong("value", ((Long)value).longValue());
      return;
    }
    // Only Double and Long keep their type. For example, an Integer 5 becomes the string "5" under
    // the same "value" key.
    bundle.putString("value", value.toString());
  }
}
