package dalvitia.bernardus.ekatolik;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
    @Test
    public void loads() throws Exception {
        assertEquals("eKatolik", RuntimeEnvironment.getApplication().getString(R.string.app_name));
        assertEquals(dalvitia.bernardus.ekatolik.app.MyApplication.class, RuntimeEnvironment.getApplication().getClass());
        RuntimeEnvironment.getApplication().getAssets().open("fonts/Roboto-Regular.ttf").close();
    }
}
