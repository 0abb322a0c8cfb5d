// Start command (README): runs the server stand-in, opens the app's main screen under Robolectric
// and prints what each tab shows. Not a test; run with -Dtest=AppStart.
package stubserver;

import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.braneza.ecmobile.activity.EcmobileMainActivity;
import com.jinying.R;

@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        StubServer.start();
        Activity a = Robolectric.buildActivity(EcmobileMainActivity.class).setup().get();
        settle(a, 0);
        int[][] tabs = {{R.id.toolbar_tabone_layout, R.id.toolbar_tabone_txt}, {R.id.toolbar_tabtwo_layout, R.id.toolbar_tabtwo_txt},
                {R.id.toolbar_tabfive_layout, R.id.toolbar_tabfive_txt}, {R.id.toolbar_tabthree_layout, R.id.toolbar_tabthree_txt},
                {R.id.toolbar_tabfour_layout, R.id.toolbar_tabfour_txt}};
        for (int[] tab : tabs) {
            a.findViewById(tab[0]).performClick();
            settle(a, tab[0] == R.id.toolbar_tabtwo_layout ? R.id.cate : 0);
            System.out.println("== tab " + ((TextView) a.findViewById(tab[1])).getText() + " ==");
            print(a.getWindow().getDecorView());
        }
    }

    /** Idles the main looper for a second, or until the view `filled` has children (at most 10 s). */
    private static void settle(Activity a, int filled) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            View v = filled == 0 ? null : a.findViewById(filled);
            if (filled == 0 ? i >= 10 : v instanceof ViewGroup && ((ViewGroup) v).getChildCount() > 0) return;
            Thread.sleep(100);
        }
    }

    private static void print(View v) {
        if (!v.isShown()) return;
        if (v instanceof TextView) {
            TextView t = (TextView) v;
            String s = t.getText().length() > 0 ? t.getText().toString() : t.getHint() != null ? "[" + t.getHint() + "]" : "";
            if (!s.isEmpty()) System.out.println("  " + s);
        }
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) print(((ViewGroup) v).getChildAt(i));
    }
}
