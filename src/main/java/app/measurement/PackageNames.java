/*
 * Resolves the resource package name and looks up string resources by name, returning null instead
 * of throwing when one is missing.
 */
package app.measurement;

import android.content.Context;
import android.content.res.Resources;

import androidx.annotation.Nullable;

public final class PackageNames
{
  public static String getPackageNameFromResources(Context context)
  {
    String packageName;
    try
    {
      // Falls back to the context's own package name when this resource id cannot be resolved.
      packageName = context.getResources().getResourcePackageName(com.google.android.gms.common.l_2.a);
    }
    catch (Resources.NotFoundException e)
    {
      packageName = context.getPackageName();
    }
    return packageName;
  }

  @Nullable
  public static final String getStringResource(String name, Resources resources, String packageName)
  {
    int i = resources.getIdentifier(name, "string", packageName);
    String value = null;
    // getIdentifier returns 0 when no string resource has that name, so the lookup is skipped and
    // null is returned.
    if (i != 0)
    {
      try
      {
        value = resources.getString(i);
      }
      catch (Resources.NotFoundException e)
      {
        // missing resource yields null
      }
    }
    return value;
  }
}
