// Stand-in for the device: a Robolectric shadow of Resources. appcompat 23.2.1 wraps every
// activity's Resources in TintResources, whose constructor leaves the class loader to the JVM's
// system loader; framework drawables inflated by class name (a ProgressBar's spinner) then come
// from outside Robolectric's sandbox and are no Drawable there. Here they load from the sandbox,
// as on a device they load from the framework.
package host;

import android.content.res.Resources;
import android.graphics.drawable.DrawableInflater;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowResources;

@Implements(Resources.class)
public class SandboxResourcesShadow extends ShadowResources {

    /**
     * Robolectric fills this with the Resources instance that this shadow stands behind.
     */
    @RealObject
    private Resources resources;

    @Implementation
    protected DrawableInflater getDrawableInflater() {
        // This shadow is loaded inside Robolectric's sandbox, so Resources.class resolves to the
        // sandbox's copy, and its loader finds the framework drawable classes there.
        return new DrawableInflater(resources, Resources.class.getClassLoader());
    }
}
