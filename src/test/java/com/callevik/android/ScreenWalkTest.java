package com.callevik.android;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.ScrollView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;
import com.callevik.android.ui.chat.ActivityChatScreen;
import com.callevik.android.ui.login.LoginActivity;
import com.callevik.android.ui.login.LoginDetailsActivity;
import com.callevik.android.ui.login.LoginSuccessfulFragment;
import com.callevik.android.ui.login.enterCompany.EnterCompanyActivity;
import com.callevik.android.ui.splash.SplashActivity;
import com.lamudi.phonefield.PhoneInputLayout;
import com.png.android.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The screens a user reaches by touch from the start, drawn as on a phone of 360 x 740 dp: the first start's language
 * choice and introduction, company entry, the login screens, home's four tabs and the group chat with its composer.
 * On each, every control that is shown has a size to tap and lies whole on the screen, below the bar (one in a
 * scrolling view or a list: a size, within the screen's width), and each step is taken through Tap.on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
public class ScreenWalkTest {

    @Rule
    public Backend backend = new Backend();

    @Test
    public void eachControlFromTheStartToTheGroupChatIsOnThePhonesScreen() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().visible().get();
        ChooseLanguageActivity language = next(splash, ChooseLanguageActivity.class);
        Tap.on(((RadioGroup) language.findViewById(R.id.radio_group_languages)).getChildAt(0));
        Tap.on(language.findViewById(R.id.continue_btn));
        OnBoardingActivity intro = next(language, OnBoardingActivity.class);
        for (int page = 0; page < 3; page++) {
            onScreen(intro);
            Tap.on(intro.findViewById(R.id.next_btn));
        }
        EnterCompanyActivity company = next(intro, EnterCompanyActivity.class);
        ((EditText) company.findViewById(R.id.edit_text_company_name)).setText("demo");
        Tap.on(company.findViewById(R.id.button_enter_company_layout));
        Backend.await(() -> shadowOf(company).peekNextStartedActivity() != null);
        LoginActivity landing = next(company, LoginActivity.class);
        Tap.on(landing.findViewById(R.id.button_login));
        LoginDetailsActivity login = next(landing, LoginDetailsActivity.class);
        ((PhoneInputLayout) login.findViewById(R.id.view_phone_input_layout)).setPhoneNumber("+919800000001");
        ((EditText) login.findViewById(R.id.edit_text_password)).setText("secret11");
        Tap.on(login.findViewById(R.id.send_button_progress_bar));
        Backend.await(() -> SignIn.current(login) instanceof LoginSuccessfulFragment);
        onScreen(login);
        Tap.on(login.findViewById(R.id.continue_btn));
        Backend.await(() -> shadowOf(login).peekNextStartedActivity() != null);
        SignIn.awaitBackgroundLoad();

        ActivityAssociatedUserAndGroupList home = next(login, ActivityAssociatedUserAndGroupList.class);
        AHBottomNavigation tabs = home.findViewById(R.id.navigationView);
        for (int tab : new int[] {ActivityAssociatedUserAndGroupList.TAB_HOME, ActivityAssociatedUserAndGroupList.TAB_COLLEAGUES,
                ActivityAssociatedUserAndGroupList.TAB_ALERTS, ActivityAssociatedUserAndGroupList.TAB_GROUPS}) {
            Tap.on(tabs.getViewAtPosition(tab));
            onScreen(home);
        }
        Intent chat = ChatConversationTest.fromHome(home, "North Region");
        ActivityChatScreen screen = Robolectric.buildActivity(ActivityChatScreen.class, chat).setup().visible().get();
        Backend.await(() -> screen.getChatListFragment() != null && screen.getChatListFragment().getView() != null);
        onScreen(screen);
        ChatConversationTest.compose(screen.getChatListFragment());
        onScreen(screen);
    }

    /** The screen that this one started, made visible and checked. */
    private static <A extends Activity> A next(Activity from, Class<A> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertTrue(from + " opened " + intent, intent != null && type.getName().equals(intent.getComponent().getClassName()));
        A screen = Robolectric.buildActivity(type, intent).setup().visible().get();
        onScreen(screen);
        return screen;
    }

    /** Each shown control of the screen has a size to tap and lies whole on it, below its bar. */
    private static void onScreen(Activity screen) {
        shadowOf(Looper.getMainLooper()).idle();
        View content = screen.findViewById(android.R.id.content);
        Rect bounds = new Rect();
        assertTrue(content.getGlobalVisibleRect(bounds));
        check(content, bounds, false);
    }

    private static void check(View view, Rect bounds, boolean scrolled) {
        if (!view.isShown() || view.getParent() instanceof ViewPager && !view.getGlobalVisibleRect(new Rect())) return;   // a page beside the open one
        if (view.isClickable() || view.hasOnClickListeners()) {
            String name = view.toString();   // with its id's name
            int minimum = Math.round(10 * view.getResources().getDisplayMetrics().density);
            int[] at = new int[2];
            view.getLocationOnScreen(at);
            Rect place = new Rect(at[0], at[1], at[0] + view.getWidth(), at[1] + view.getHeight());
            assertTrue(name + " has no size to tap: " + place.toShortString(), view.getWidth() >= minimum && view.getHeight() >= minimum);
            boolean whole = scrolled ? place.left >= bounds.left && place.right <= bounds.right : bounds.contains(place);
            assertTrue(name + " at " + place.toShortString() + " is not on the screen " + bounds.toShortString(), whole);
        }
        if (view instanceof ViewGroup) {
            boolean scrolls = scrolled || view instanceof ScrollView || view instanceof NestedScrollView
                    || view instanceof RecyclerView || view instanceof AbsListView;
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) check(((ViewGroup) view).getChildAt(i), bounds, scrolls);
        }
    }
}
