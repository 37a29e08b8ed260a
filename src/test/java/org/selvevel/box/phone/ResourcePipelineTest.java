/*
 * Checks through Robolectric's resources that numeric ids written as literals resolve to the
 * expected entry names, type and string. It also checks that the R classes of several packages
 * hold the same id for the same layout. The last check ties the first attribute of a styleable to
 * an attribute of another R class.
 */
package org.selvevel.box.phone;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.res.Resources;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The numeric ids written in the code keep the resources public.xml gives them, in every R package. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ResourcePipelineTest {
  @Test
  public void literalIdsResolveToTheirResourcesInEveryRPackage() {
    Resources res = RuntimeEnvironment.getApplication().getResources();
    // SplashActivity.setContentView(2131493126), BaseRxActivity.showToast(2131689939)
    assertEquals("activity_splash", res.getResourceEntryName(2131493126));
    assertEquals("layout", res.getResourceTypeName(2131493126));
    assertEquals("Press back again to exit", res.getString(2131689939));
    // AdActivity.findViewById(2131296514), BaseActivity's skin colour 2131100223, placeholders 2131558417
    assertEquals("ad_image", res.getResourceEntryName(2131296514));
    assertEquals("status_bar_dark", res.getResourceEntryName(2131100223));
    assertEquals("placeholder_poster_night", res.getResourceEntryName(2131558417));
    // Each R class must give the splash layout the same number, so code using any of them reaches
    // the same resource.
    assertEquals(2131493126, R.layout.activity_splash);
    assertEquals(2131493126, renterix.me.R.layout.activity_splash);
    assertEquals(2131493126, renterix.me.phone.R.layout.activity_splash);
    assertEquals(2131493126, com.zj.easyfloat.R.layout.activity_splash);
    assertEquals(R.styleable.ExtensibleTextView[0], renterix.me.vms.lib.R.attr.trimColumn);
  }
}
