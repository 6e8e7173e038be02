/*
 * Checks what happens as the app starts from its launcher intent. The splash opens the studio when
 * its animation ends. The language comes from the saved setting, or else from the device locale
 * with English as the fallback. The theme setting picks AppCompat's default night mode. Each test
 * writes the application's default shared preferences and then starts a splash through launch or
 * created: launch runs the lifecycle up to visible, while created stops after onCreate so a test
 * can look at the activity before it starts.
 */
package com.media.zatashima.studio;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.preference.PreferenceManager;


import app.editor.HomeFragment;
import app.resources.Ids;

import androidx.preference.PreferenceFragmentCompat;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The program's start: splash, language and theme at every activity start. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private SharedPreferences preferences;

    @Before
    public void setUp() {
        // These are the same preferences the activities read, taken from the application context.
        preferences = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    private ActivityController<LoadingScreen> launch() {
        // postCreate comes between start and resume, as in a real start, and the controller ends
        // visible.
        return created().start().postCreate(null).resume().visible();
    }

    private ActivityController<LoadingScreen> created() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName("com.media.zatashima.studio", LoadingScreen.class.getName());
        return Robolectric.buildActivity(LoadingScreen.class, launcher).create();
    }

    @Test
    public void splashOpensTheStudioWhenItsAnimationEnds() {
        ActivityController<LoadingScreen> controller = created();
        LoadingScreen splash = controller.get();
        // While only created, the splash has started nothing; the studio start waits for the later
        // lifecycle steps and the animation.
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertFalse(splash.isFinishing());

        controller.start().postCreate(null).resume().visible();
        // 1600 ms of looper time is enough for the animation to end and the studio start to be
        // recorded.
        ShadowLooper.idleMainLooper(1600, TimeUnit.MILLISECONDS);

        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(StudioActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // The studio is built from the recorded intent, and its first fragment must be the home
        // screen.
        StudioActivity studio = Robolectric.buildActivity(StudioActivity.class, next).setup().get();
        assertTrue(studio.getCurrentFragment() instanceof HomeFragment);
    }

    @Test
    public void languageFollowsTheDeviceWhenSupportedElseEnglish() {
        // Locale.setDefault is JVM-wide, so each test sets the locale it relies on.
        Locale.setDefault(new Locale("es"));
        Context spanish = launch().get().getBaseContext();
        // A supported device language is both saved as the setting and applied to the base
        // context's configuration.
        assertEquals("es", preferences.getString("setting_language", null));
        assertEquals("es", spanish.getResources().getConfiguration().getLocales().get(0).getLanguage());

        // Clearing with commit removes the saved language, so the next launch derives it from the
        // locale again; French is not offered, so it falls back to "en".
        preferences.edit().clear().commit();
        Locale.setDefault(Locale.FRENCH);
        launch();
        assertEquals("en", preferences.getString("setting_language", null));
    }

    @Test
    public void savedLanguageIsApplied() {
        Locale.setDefault(Locale.ENGLISH);
        // A saved "de" wins over the English device locale and stays saved.
        preferences.edit().putString("setting_language", "de").commit();
        Context context = launch().get().getBaseContext();
        assertEquals("de", context.getResources().getConfiguration().getLocales().get(0).getLanguage());
        assertEquals("de", preferences.getString("setting_language", null));
    }

    @Test
    public void themeSettingChoosesTheNightMode() {
        preferences.edit().putString("setting_theme", "2").commit();
        LoadingScreen dark = launch().get();
        // "2" maps to MODE_NIGHT_YES and sets the splash's nightMode field.
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
        assertTrue(dark.nightMode);

        preferences.edit().putString("setting_theme", "1").commit();
        // "1" maps to MODE_NIGHT_NO and "0" below maps to MODE_NIGHT_FOLLOW_SYSTEM; each launch
        // reapplies the mode from the current setting.
        assertFalse(launch().get().nightMode);
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode());

        preferences.edit().putString("setting_theme", "0").commit();
        launch();
        assertEquals(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM, AppCompatDelegate.getDefaultNightMode());
    }

    @Test
    public void aSpanishStartShowsHomeItsDialogsAndSettingsInSpanish() {
        preferences.edit().putString("setting_language", "es").commit();
        LoadingScreen splash = launch().get();
        // Lets the splash finish so the intent for the studio is recorded.
        ShadowLooper.idleMainLooper(1600, TimeUnit.MILLISECONDS);
        StudioActivity studio = Robolectric.buildActivity(StudioActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
        shadowOf(studio.getApplication()).grantPermissions(android.Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED, android.Manifest.permission.READ_MEDIA_IMAGES);
        // Home, the privacy dialog's positive button and the settings summaries must all come out
        // in Spanish.
        assertEquals("Editor de fotos", ((TextView) studio.findViewById(Ids.home_gallery)).getText().toString());

        studio.findViewById(Ids.home_privacy).performClick();
        ShadowLooper.idleMainLooper();
        AlertDialog privacy = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Sí", privacy.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        privacy.dismiss();

        studio.findViewById(Ids.home_settings).performClick();
        // Settings is built from the intent the studio recorded when its settings button was
        // clicked.
        SettingsActivity settingsActivity = Robolectric.buildActivity(SettingsActivity.class, shadowOf(studio).getNextStartedActivity()).setup().get();
        ShadowLooper.idleMainLooper();
        PreferenceFragmentCompat settings = (PreferenceFragmentCompat) settingsActivity.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
        assertEquals("Predeterminado del sistema", settings.findPreference("setting_theme").getSummary().toString());
        assertEquals("Idioma, tema, almacenamiento, cuadrícula y elementos ocultos vuelven a sus valores predeterminados",
                settings.findPreference("setting_reset").getSummary().toString());
    }
}
