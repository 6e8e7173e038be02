/*
 * Builds, styles and shows the app's dialogs: save and export options, share menus, compression
 * and resize prompts, info sheets, reward-ad offers, rate prompts and simple confirmations. Most
 * builders end in applyAndShow, which runs AppUtils.prepareDialog, shows the dialog, then sizes
 * its window to a fraction of the shorter screen side and restyles AlertDialog text and buttons.
 * Option dialogs keep the user's picks in one-element arrays that their widget listeners write and
 * their positive-button handlers read when OK is pressed. Confirmed exports and compressions are
 * handed to VideoExporter. The "rateus" SharedPreferences file is shared by maybeShowRateUs, which
 * reads the timing keys, and showRateDialog, which records an OK press.
 */
package com.media.zatashima.studio.controller;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialog;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.text.HtmlCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.preference.PreferenceManager;

import app.editor.ActionSheetDialog;
import app.editor.GifShareDialog;
import app.editor.MessageDialog;
import app.editor.RateUsDialog;

import app.filters.AppUtils;
import app.filters.DurationFormatter;

import app.databinding.RadioGroupBinding;
import databinding.DialogMessageBinding;
import databinding.GifShareBinding;
import databinding.ImageInfoBinding;
import databinding.InfoCloseBinding;
import databinding.RateDialogBinding;
import databinding.RewardDialogBinding;
import databinding.RewardOptionsBinding;
import databinding.ShareOptionsBinding;
import databinding.VideoInfoBinding;

import app.resources.Anims;
import app.resources.Colors;
import app.resources.Dimens;
import app.resources.Fonts;
import app.resources.IdResources;
import app.resources.Layouts;
import app.resources.Strings;
import app.resources.Styles;

import ads.AdUtils;

import app.ui.ActionBarController;
import playback.PlaybackMode;

import com.media.zatashima.studio.StudioActivity;
import com.media.zatashima.studio.model.BitmapInfo;
import com.media.zatashima.studio.view.MyTextView;
import com.media.zatashima.studio.view.ruler.RulerControlsWheel;
import com.media.zatashima.studio.view.seekbar.control.DiscreteSeekBar;

import gallery.model.ImageMetadata;

import callbacks.ResizeOptions;

import app.studio.FragmentOptionsClickListener;
import app.studio.StudioOptionsClickListener;

import java.io.File;
import java.text.DateFormat;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Every member is static, so the abstract class only groups the dialog helpers and their callback
 * interfaces and is never instantiated.
 */
public abstract class AppDialogs {

    /**
     * Receives the numeric code picked in showFormatDialog: 4357 for the primary button, 4356 for
     * the secondary one and 4359 for anything else.
     */
    public interface FormatListener {
        void onFormatSelected(int format);
    }

    /**
     * showItemPickDialog reports the display name and the value found at the same index of its two
     * parallel lists.
     */
    public interface ItemPickListener {
        void onItemPicked(String name, String value);
    }

    /**
     * showRewardDialog calls onShown from the dialog's show listener and hands onRewarded to the
     * rewarded-ad request, so onShown can fire without onRewarded when the user answers no.
     */
    public interface RewardListener {
        void onRewarded();

        void onShown();
    }

    /**
     * Its last two parameters match DialogInterface.OnClickListener.onClick, so it can serve as
     * the save dialog's OK handler; targetSize is the array the scale seek bar in
     * showVideoExportDialog keeps updating. The saving flag is set before the size check, on both
     * paths.
     */
    public static void launchProcessing(AtomicBoolean saving, RadioGroup qualityGroup, int[] targetSize, StudioActivity activity, BitmapInfo secondLayer, BitmapInfo thirdLayer, BitmapInfo fourthLayer, BitmapInfo firstLayer, BitmapInfo fifthLayer, float[] params, int[] sourceSize, ResizeOptions resizeOptions, int backgroundColor, boolean mirror, int angle, RadioGroup formatGroup, int[] settings, int padding, int imageIndex, BitmapInfo sourceInfo, float[] offsets, boolean keepSettings, DialogInterface dialogInterface, int which) {
        saving.set(true);
        int quality = mapQuality(qualityGroup.getCheckedRadioButtonId());
        // A side reaches zero when the scale is small enough, e.g. a 1 px wide source at 50% gives
        // (int) 0.5 = 0, and then nothing is rendered.
        if (targetSize[0] > 0 && targetSize[1] > 0) {
            // The five layer bitmaps are loaded only after the size check passes; the third and
            // fourth layers use true as the first flag and the others use false.
            Bitmap secondBitmap = AppUtils.loadBitmap(secondLayer, false, false);
            Bitmap thirdBitmap = AppUtils.loadBitmap(thirdLayer, true, false);
            Bitmap fourthBitmap = AppUtils.loadBitmap(fourthLayer, true, false);
            Bitmap firstBitmap = AppUtils.loadBitmap(firstLayer, false, false);
            Bitmap fifthBitmap = AppUtils.loadBitmap(fifthLayer, false, false);
            int width = targetSize[0];
            // The offsets are rescaled from source to target pixels, e.g. params[0] = 100 on a
            // 1000 px source exported at 500 px gives 100 * 0.5 = 50.
            float scaledX = params[0] * ((float) width / sourceSize[0]);
            int height = targetSize[1];
            float scaledY = params[1] * ((float) height / sourceSize[1]);
            // Without resize options the exporter receives a null list rather than an empty one.
            ArrayList items = resizeOptions == null ? null : resizeOptions.resize(width, height);
            // Slot order is read positionally by VideoExporter.process: 0 background colour, 1–2
            // sourceSize[2..3], 3 mirror as 1 or 0, 4–5 scaled offsets, 6 angle, 7 format code,
            // 8–10 settings[1..3], 11 padding, 12 image index; every int is widened to float.
            float[] values = {backgroundColor, sourceSize[2], sourceSize[3], mirror ? 1.0F : 0.0F, scaledX, scaledY, angle, mapSpaceToCode(formatGroup.getCheckedRadioButtonId()), settings[1], settings[2], settings[3], padding, imageIndex};
            VideoExporter.process(activity, sourceInfo, firstBitmap, secondBitmap, thirdBitmap, fourthBitmap, fifthBitmap, items, offsets, quality, targetSize[0], targetSize[1], settings[0], values, keepSettings);
            return;
        }
        // The dialog is dismissed explicitly here because the export path leaves it to the
        // exporter and returns early.
        dialogInterface.dismiss();
        Toast.makeText(activity, Strings.invalidSize, Toast.LENGTH_LONG).show();
    }

    /**
     * OK handler for the export options dialog; playbackMode and optimizeLevel are the
     * single-element arrays that dialog's listeners write, so index 0 holds the user's last choice
     * when OK is pressed.
     */
    public static void startExport(AtomicBoolean exporting, RadioGroup formatGroup, FragmentActivity activity, String path, int delay, boolean flipVertical, boolean flipHorizontal, float scale, int rotation, CheckBox optionCheck, int[] playbackMode, int frameCount, int[] optimizeLevel, DialogInterface dialogInterface, int which) {
        exporting.set(true);
        // Any id other than the GIF button, including none checked (-1), exports as video to the
        // public Movies folder under the storage root.
        boolean gif = formatGroup.getCheckedRadioButtonId() == IdResources.gifButton;
        VideoExporter.process(activity, path, gif ? AppUtils.gifOutputDir : AppUtils.storageRoot + File.separator + Environment.DIRECTORY_MOVIES, delay, flipVertical, flipHorizontal, scale, rotation, optionCheck.isChecked(), playbackMode[0], gif, frameCount, optimizeLevel[0]);
    }

    /**
     * Turns the checked quality radio id into a 0–100 percentage; no selection or an unknown id
     * gives 75, the same value the 75 button yields.
     */
    private static int mapQuality(int checkedId) {
        if (checkedId == IdResources.quality50) {
            return 50;
        }
        if (checkedId == IdResources.quality65) {
            return 65;
        }
        if (checkedId == IdResources.quality75) {
            return 75;
        }
        if (checkedId == IdResources.quality85) {
            return 85;
        }
        return checkedId == IdResources.quality100 ? 100 : 75;
    }

    /**
     * The returned code travels as a float in slot 7 of the values array built in launchProcessing. Ids
     * not listed fall back to 4354.
     */
    private static int mapSpaceToCode(int checkedId) {
        // showFormatDialog maps the same two ids to the same codes but uses 4359 as its fallback
        // instead.
        if (checkedId == IdResources.primaryFormatButton) {
            return 4357;
        }
        if (checkedId == IdResources.secondaryFormatButton) {
            return 4356;
        }
        return 4354;
    }

    /**
     * Null context or dialog is ignored, and any failure while preparing, showing or styling is
     * logged instead of thrown, so callers never see an exception from here.
     */
    private static void applyAndShow(Context context, Dialog dialog) {
        if (context == null || dialog == null) {
            return;
        }
        try {
            // AppUtils.prepareDialog runs before show() and the layout and style changes after it,
            // once the dialog's views and window exist.
            AppUtils.prepareDialog(null, dialog);
            dialog.show();
            DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
            // Width comes from the shorter screen side so it is the same in portrait and
            // landscape, e.g. 1080 x 2340 with a ratio of 0.9 gives 972 px.
            int min = Math.min(displayMetrics.widthPixels, displayMetrics.heightPixels);
            float widthRatio = AppUtils.getDialogWidthRatio(context, displayMetrics);
            TextView textView = (TextView) dialog.findViewById(android.R.id.message);
            if (textView != null) {
                textView.setTypeface(Typeface.create("sans-serif-regular", Typeface.NORMAL));
            }
            Window window = dialog.getWindow();
            Objects.requireNonNull(window);
            // -2 is WRAP_CONTENT, so the height follows the content while the width is fixed.
            window.setLayout((int) (min * widthRatio), -2);
            dialog.getWindow().setGravity(Gravity.CENTER);
            // Only AlertDialogs get the custom font and size, applied to the title and to the
            // three standard buttons.
            if (dialog instanceof AlertDialog) {
                AlertDialog alertDialog = (AlertDialog) dialog;
                Typeface typeface = ResourcesCompat.getFont(context, Fonts.dialogFont);
                int dimensionPixelSize = context.getResources().getDimensionPixelSize(Dimens.dialogTextSize);
                TextView titleView = (TextView) dialog.findViewById(android.R.id.title);
                if (titleView != null) {
                    titleView.setTypeface(typeface);
                }
                // -1, -3 and -2 are BUTTON_POSITIVE, BUTTON_NEUTRAL and BUTTON_NEGATIVE; all three
                // are restyled the same way, with all-caps turned off.
                TextView positiveButton = alertDialog.getButton(-1);
                positiveButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, dimensionPixelSize);
                positiveButton.setTypeface(typeface);
                positiveButton.setAllCaps(false);
                TextView neutralButton = alertDialog.getButton(-3);
                neutralButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, dimensionPixelSize);
                neutralButton.setTypeface(typeface);
                neutralButton.setAllCaps(false);
                TextView negativeButton = alertDialog.getButton(-2);
                negativeButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, dimensionPixelSize);
                negativeButton.setTypeface(typeface);
                negativeButton.setAllCaps(false);
            }
        } catch (Exception e) {
            AppUtils.logException(e);
        }
    }

    /**
     * Builds the plain message view used as a dialog's custom view; with a title above it, the top
     * padding is halved so the text sits closer to the title, and bottom padding is always zero.
     */
    private static TextView createMessageView(Context context, boolean hasTitle) {
        TextView textView = new TextView(context);
        int dimensionPixelSize = context.getResources().getDimensionPixelSize(Dimens.dialogPadding);
        textView.setPadding(dimensionPixelSize, hasTitle ? dimensionPixelSize / 2 : dimensionPixelSize, dimensionPixelSize, 0);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(Dimens.dialogTextSize));
        textView.setTextColor(AppUtils.getColor(context, Colors.dialogText));
        textView.setTypeface(Typeface.create("sans-serif-regular", Typeface.NORMAL));
        return textView;
    }

    /**
     * The controller takes the inverse flag, so cancelable = true passes false.
     */
    public static ActionBarController createLoadingDialog(Context context, boolean cancelable) {
        return new ActionBarController(context, !cancelable);
    }

    /**
     * Returns the builder rather than a dialog so callers can change it before create(); the
     * message is parsed as HTML in legacy mode (flag 0), so markup in it is rendered.
     */
    public static AlertDialog.Builder createMessageDialogBuilder(Context context, String title, String message, DialogInterface.OnClickListener positiveListener, DialogInterface.OnClickListener negativeListener) {
        DialogMessageBinding binding = DialogMessageBinding.inflate(LayoutInflater.from(context));
        binding.title.setText(title);
        binding.message.setText(HtmlCompat.fromHtml(message, 0));
        return new AlertDialog.Builder(context, Styles.alertDialog).setView(binding.getRoot()).setCancelable(true).setPositiveButton(Strings.yes, positiveListener).setNegativeButton(Strings.no, negativeListener);
    }

    private static String getFilterRewardMessage(Activity activity) {
        // The number from getRewardFilterMillis(false) is the argument of the localized format
        // string; if formatting fails, an English sentence with the same number is returned
        // instead.
        long minutes = AdUtils.getRewardFilterMillis(false);
        try {
            return activity.getString(Strings.filterRewardMessage, Long.valueOf(minutes));
        } catch (Exception e) {
            AppUtils.logException(e);
            return "Watch a short advertisement to unlock 32 professional effects for " + minutes + " minutes";
        }
    }

    private static String getFrameRewardMessage(Activity activity) {
        // Same pattern as the filter message: the resource string is formatted with the number,
        // and an English fallback is returned if that throws.
        long minutes = AdUtils.getRewardFrameMillis(false);
        try {
            return activity.getString(Strings.frameRewardMessage, Long.valueOf(minutes));
        } catch (Exception e) {
            AppUtils.logException(e);
            return "Watch a short advertisement to unlock 28 professional frames for " + minutes + " minutes";
        }
    }

    private static String getShapeRewardMessage(Activity activity) {
        // Uses the same frame reward number as getFrameRewardMessage, with the shape message
        // string and its own English fallback.
        long minutes = AdUtils.getRewardFrameMillis(false);
        try {
            return activity.getString(Strings.shapeRewardMessage, Long.valueOf(minutes));
        } catch (Exception e) {
            AppUtils.logException(e);
            return "Watch a short advertisement to unlock 40 professional shapes for " + minutes + " minutes";
        }
    }

    /**
     * Shared by the filter, frame and shape prompts; rewardKey names both the ad reward and the
     * preference that records the "don't show again" box, and rewardDuration is passed on to
     * showRewardedAd unchanged.
     */
    private static void showRewardDialog(StudioActivity activity, String title, String message, String rewardKey, long rewardDuration, RewardListener rewardListener) {
        RewardDialogBinding binding = RewardDialogBinding.inflate(LayoutInflater.from(activity));
        binding.title.setText(title);
        binding.message.setText(message);
        AppUtils.styleCheckBox(binding.hideCheck);
        // Each toggle writes rewardKey + "hide_reward" immediately, e.g.
        // "reward_remote_filter_time" + "hide_reward", whether or not the user then presses yes.
        binding.hideCheck.setOnCheckedChangeListener((button, checked) -> {
            try {
                PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean(rewardKey + "hide_reward", checked).apply();
            } catch (Exception e) {
                AppUtils.logException(e);
            }
        });
        // Not cancelable, so only no or yes closes it; yes requests the ad only while the activity
        // is still valid, since the click can arrive after the activity has started finishing.
        Dialog dialog = new AlertDialog.Builder(activity, Styles.alertDialog).setView(binding.getRoot()).setCancelable(false).setNegativeButton(Strings.no, null).setPositiveButton(Strings.yes, (dialogInterface, which) -> {
            if (AppUtils.isActivityValid(activity)) {
                activity.showRewardedAd(rewardKey, rewardDuration, false, rewardListener::onRewarded);
            }
        }).create();
        // The show listener is set before applyAndShow calls show(), so onShown fires on the first
        // appearance.
        dialog.setOnShowListener(dialogInterface -> rewardListener.onShown());
        applyAndShow(activity, dialog);
    }

    // ===== SIMPLE DIALOGS & PROMPTS =====

    public static void showUnlockPrompt(StudioActivity activity) {
        // Yes opens the purchase flow and no just closes; the message text comes from
        // AppUtils.getUnlockMessage.
        applyAndShow(activity, createMessageDialogBuilder(activity, activity.getString(Strings.unlockTitle), AppUtils.getUnlockMessage(activity), (dialogInterface, which) -> activity.openPurchase(), null).create());
    }

    /**
     * Offers two ways out: the premium button swaps this dialog for the unlock prompt, and the
     * watch-ad button requests a filter reward and runs the runnable when it is granted.
     */
    public static void showEffectsRewardDialog(StudioActivity activity, Runnable runnable) {
        RewardOptionsBinding binding = RewardOptionsBinding.inflate(activity.getLayoutInflater());
        AlertDialog dialog = new AlertDialog.Builder(activity, Styles.alertDialog).setView(binding.getRoot()).setCancelable(false).setNegativeButton(Strings.cancel, null).create();
        binding.title.setText(Strings.filterRewardTitle);
        binding.premiumButton.setOnClickListener(view -> {
            dialog.dismiss();
            showUnlockPrompt(activity);
        });
        // The button text formats the value from getRewardFilterMillis(false), while the ad
        // request passes getRewardFilterMillis(true) as the granted amount.
        long rewardFilterMillis = AdUtils.getRewardFilterMillis(false);
        String message;
        try {
            message = activity.getString(Strings.filterRewardMessage, Long.valueOf(rewardFilterMillis));
        } catch (Exception e) {
            AppUtils.logException(e);
            message = "Watch a short advertisement to unlock 32 professional effects for " + rewardFilterMillis + " minutes";
        }
        binding.watchAdButton.setText(message);
        binding.watchAdButton.setOnClickListener(view -> {
            dialog.dismiss();
            // The dialog is dismissed before the ad starts so it is not left behind the ad screen.
            activity.showRewardedAd("reward_remote_filter_time", AdUtils.getRewardFilterMillis(true), false, runnable::run);
        });
        applyAndShow(activity, dialog);
    }

    public static void showFilterRewardPrompt(StudioActivity activity, RewardListener rewardListener) {
        // When AdUtils reports this reward key as hidden, the method returns without showing
        // anything and neither listener method is called.
        if (AdUtils.isRewardHidden(activity, "reward_remote_filter_time")) return;
        showRewardDialog(activity, activity.getString(Strings.filterRewardTitle), getFilterRewardMessage(activity), "reward_remote_filter_time", AdUtils.getRewardFilterMillis(true), rewardListener);
    }

    public static void showFrameRewardPrompt(StudioActivity activity, RewardListener rewardListener) {
        // Same gate as the filter prompt, using the frame reward key.
        if (AdUtils.isRewardHidden(activity, "reward_remote_frame_time")) return;
        showRewardDialog(activity, activity.getString(Strings.frameRewardTitle), getFrameRewardMessage(activity), "reward_remote_frame_time", AdUtils.getRewardFrameMillis(true), rewardListener);
    }

    public static void showShapeRewardPrompt(StudioActivity activity, RewardListener rewardListener) {
        // Same gate using the shape key; the duration passed on comes from
        // getRewardFrameMillis(true).
        if (AdUtils.isRewardHidden(activity, "reward_remote_shape_time")) return;
        showRewardDialog(activity, activity.getString(Strings.shapeRewardTitle), getShapeRewardMessage(activity), "reward_remote_shape_time", AdUtils.getRewardFrameMillis(true), rewardListener);
    }

    /**
     * Shows the save dialog for the edited image; targetSize starts at the full source size and is
     * the live array the OK listener receives, so the last seek bar position decides the output
     * size.
     */
    public static void showVideoExportDialog(StudioActivity activity, BitmapInfo sourceInfo, BitmapInfo firstLayer, BitmapInfo secondLayer, BitmapInfo thirdLayer, BitmapInfo fourthLayer, BitmapInfo fifthLayer, int[] sourceSize, float[] offsets, int imageIndex, int angle, boolean keepSettings, boolean mirror, int backgroundColor, int padding, float[] params, int[] settings, AtomicBoolean saving, ResizeOptions resizeOptions) {
        int[] targetSize = {sourceSize[0], sourceSize[1]};
        View view = LayoutInflater.from(activity).inflate(Layouts.saveImageDialog, null);
        TextView resolutionValue = (TextView) view.findViewById(IdResources.resolutionValue);
        resolutionValue.setText(": " + AppUtils.formatResolution(sourceSize[0], sourceSize[1]));
        RadioGroup formatGroup = (RadioGroup) view.findViewById(IdResources.formatGroup);
        // Any nonzero settings[0] preselects the primary format button; otherwise the layout's own
        // default stays checked.
        if (settings[0] != 0) {
            formatGroup.check(IdResources.primaryFormatButton);
        }
        RadioGroup qualityGroup = (RadioGroup) view.findViewById(IdResources.qualityGroup);
        DiscreteSeekBar scaleSeekBar = (DiscreteSeekBar) view.findViewById(IdResources.scaleSeekBar);
        view.findViewById(IdResources.qualityInfo).setOnClickListener(v -> MessageDialog.show(activity, activity.getString(Strings.qualityInfoTitle), activity.getString(Strings.qualityInfoMessage)));
        view.findViewById(IdResources.jpegInfo).setOnClickListener(v -> MessageDialog.show(activity, "JPEG", activity.getString(Strings.jpegInfoMessage)));
        scaleSeekBar.setOnProgressChangeListener(new DiscreteSeekBar.OnProgressChangeListener() {
            @Override
            public void onStartTrackingTouch(DiscreteSeekBar seekBar) {}

            @Override
            public void onStopTrackingTouch(DiscreteSeekBar seekBar) {}

            @Override
            public void onProgressChanged(DiscreteSeekBar seekBar, int value, boolean fromUser) {
                // The progress is a percentage, and the & ~1 below clears the lowest bit, e.g.
                // 1001 px at 50% gives (int) 500.5 = 500, and 999 px at 100% gives 998.
                float scale = value / 100.0F;
                // keep both dimensions even
                targetSize[0] = (int) (sourceSize[0] * scale) & ~1;
                targetSize[1] = (int) (sourceSize[1] * scale) & ~1;
                String text = ": " + AppUtils.formatResolution(targetSize[0], targetSize[1]);
                resolutionValue.setText(text);
            }

            @Override
            public void onProgressReleased(DiscreteSeekBar seekBar) {}
        });
        // The dialog is not cancelable, so it closes only through cancel or OK; the radio groups
        // are passed as widgets and read when OK is pressed.
        applyAndShow(activity, new AlertDialog.Builder(activity, Styles.alertDialog).setView(view).setCancelable(false).setNegativeButton(Strings.cancel, null)
                .setPositiveButton(Strings.ok, new StudioOptionsClickListener(saving, qualityGroup, targetSize, activity, secondLayer, thirdLayer, fourthLayer, firstLayer, fifthLayer, params, sourceSize, resizeOptions, backgroundColor, mirror, angle, formatGroup, settings, padding, imageIndex, sourceInfo, offsets, keepSettings)).create());
    }

    // ===== EXPORT / SHARE DIALOGS =====

    public static void showExportOptionsDialog(FragmentActivity activity, String path, int frameCount, int delay, boolean flipVertical, boolean flipHorizontal, float scale, int width, int height, int rotation, AtomicBoolean exporting) {
        // The fps label shows 100 / delay with two decimals, e.g. a delay of 4 gives 25.00; a
        // delay of 0 would give Infinity. Format, playback mode, option box and optimize level are
        // collected here and read by the OK listener.
        View view = LayoutInflater.from(activity).inflate(Layouts.videoExportDialog, null);
        ((TextView) view.findViewById(IdResources.resolutionValue)).setText(": " + AppUtils.formatResolution(width, height));
        CheckBox optionCheck = (CheckBox) view.findViewById(IdResources.optionCheck);
        RadioGroup formatGroup = (RadioGroup) view.findViewById(IdResources.formatGroup);
        ((RadioButton) view.findViewById(IdResources.mp4Button)).setText(String.format("%s (%s)", "mp4", activity.getString(Strings.mp4Note)));
        RadioGroup optimizeGroup = (RadioGroup) view.findViewById(IdResources.optimizeGroup);
        TextView optimizeLabel = (TextView) view.findViewById(IdResources.optimizeLabel);
        ((TextView) view.findViewById(IdResources.fpsValue)).setText(": " + AppUtils.format("%.2f", Float.valueOf(100.0F / delay)) + activity.getString(Strings.fpsUnit));
        AppUtils.styleCheckBox(optionCheck);
        // Lambdas can only capture effectively final locals, so single-element arrays carry the
        // selections from the listeners to the OK handler; playback mode starts at 1 with the
        // increase button highlighted, and optimize level starts at 0.
        final int[] playbackMode = {1};
        final int[] optimizeLevel = {0};
        ImageView decreaseButton = (ImageView) view.findViewById(IdResources.decreaseButton);
        ImageView increaseButton = (ImageView) view.findViewById(IdResources.increaseButton);
        ImageView loopButton = (ImageView) view.findViewById(IdResources.loopButton);
        View optionInfo = view.findViewById(IdResources.optionInfo);
        View optimizeInfo = view.findViewById(IdResources.optimizeInfo);
        optionInfo.setOnClickListener(v -> {
            String message = String.format("%s %s", activity.getString(Strings.optionInfoMessage), activity.getString(Strings.optionInfoDetail));
            MessageDialog.show(activity, activity.getString(Strings.optionInfoTitle), message);
        });
        optimizeInfo.setOnClickListener(v -> {
            String message = String.format("%s %s", activity.getString(Strings.optimizeInfoMessage), activity.getString(Strings.optimizeInfoDetail));
            MessageDialog.show(activity, activity.getString(Strings.optimizeInfoTitle), message);
        });
        // Only the highlight is set here; playbackMode[0] keeps its initial 1 until a mode button
        // is tapped.
        increaseButton.setSelected(true);
        // Exactly one of the three buttons is marked selected after each tap, so the highlight
        // always matches the stored mode.
        View.OnClickListener modeListener = v -> {
            int id = v.getId();
            if (id == IdResources.decreaseButton) {
                playbackMode[0] = PlaybackMode.DECREASE.getValue();
                decreaseButton.setSelected(true);
                increaseButton.setSelected(false);
                loopButton.setSelected(false);
            } else if (id == IdResources.increaseButton) {
                playbackMode[0] = PlaybackMode.INCREASE.getValue();
                decreaseButton.setSelected(false);
                increaseButton.setSelected(true);
                loopButton.setSelected(false);
            } else if (id == IdResources.loopButton) {
                playbackMode[0] = PlaybackMode.LOOP.getValue();
                decreaseButton.setSelected(false);
                increaseButton.setSelected(false);
                loopButton.setSelected(true);
            }
        };
        decreaseButton.setOnClickListener(modeListener);
        increaseButton.setOnClickListener(modeListener);
        loopButton.setOnClickListener(modeListener);
        // Checked once when the dialog opens; the format listener reuses the result on every
        // switch.
        boolean encoderSupported = AppUtils.isEncoderSupported();
        formatGroup.setOnCheckedChangeListener((group, checkedId) -> {
            if (checkedId == IdResources.mp4Button) {
                // Switching to mp4 unchecks the option box when the encoder is unsupported and
                // leaves it as it was otherwise.
                optionCheck.setChecked(optionCheck.isChecked() && encoderSupported);
            }
            boolean gif = checkedId == IdResources.gifButton;
            // The option box stays usable for GIF regardless of encoder support, while the
            // optimize controls are only active for GIF; disabled views are dimmed to 0.3 alpha.
            boolean optionEnabled = gif || encoderSupported;
            optionCheck.setEnabled(optionEnabled);
            optionCheck.setAlpha(optionEnabled ? 1.0F : 0.3F);
            optionInfo.setEnabled(optionEnabled);
            optionInfo.setAlpha(optionEnabled ? 1.0F : 0.3F);
            optimizeLabel.setAlpha(gif ? 1.0F : 0.3F);
            optimizeGroup.setAlpha(gif ? 1.0F : 0.3F);
            optimizeGroup.setEnabled(gif);
            optimizeInfo.setAlpha(gif ? 1.0F : 0.3F);
            optimizeInfo.setEnabled(gif);
        });
        // Ids map to levels 0, 1, 5, 10, 15 and 20; an unlisted id leaves the previous level in
        // place.
        optimizeGroup.setOnCheckedChangeListener((group, checkedId) -> {
            if (checkedId == IdResources.optimize0) {
                optimizeLevel[0] = 0;
            } else if (checkedId == IdResources.optimize1) {
                optimizeLevel[0] = 1;
            } else if (checkedId == IdResources.optimize5) {
                optimizeLevel[0] = 5;
            } else if (checkedId == IdResources.optimize10) {
                optimizeLevel[0] = 10;
            } else if (checkedId == IdResources.optimize15) {
                optimizeLevel[0] = 15;
            } else if (checkedId == IdResources.optimize20) {
                optimizeLevel[0] = 20;
            }
        });
        applyAndShow(activity, new AlertDialog.Builder(activity, Styles.alertDialog).setView(view).setCancelable(false).setNegativeButton(Strings.cancel, null)
                .setPositiveButton(Strings.ok, new FragmentOptionsClickListener(exporting, formatGroup, activity, path, delay, flipVertical, flipHorizontal, scale, rotation, optionCheck, playbackMode, frameCount, optimizeLevel)).create());
    }

    /**
     * Non-pro users get ActionSheetDialog; if that throws, the code falls through to the built-in
     * dialog, which pro users always see.
     */
    public static void showShareOptionsDialog(FragmentActivity activity, View.OnClickListener onClickListener) {
        if (!AppUtils.isPro) {
            try {
                ActionSheetDialog.show(activity, onClickListener);
                return;
            } catch (Exception ignored) {
            }
        }
        ShareOptionsBinding binding = ShareOptionsBinding.inflate(activity.getLayoutInflater());
        AlertDialog dialog = new AlertDialog.Builder(activity, Styles.alertDialog).setView(binding.getRoot()).setCancelable(true).setNegativeButton(Strings.cancel, null).create();
        // Each of the four buttons dismisses first and then forwards its own view, so the caller's
        // listener tells them apart by view id.
        binding.shareButton.setOnClickListener(view -> {
            dialog.dismiss();
            onClickListener.onClick(view);
        });
        binding.saveButton.setOnClickListener(view -> {
            dialog.dismiss();
            onClickListener.onClick(view);
        });
        binding.copyButton.setOnClickListener(view -> {
            dialog.dismiss();
            onClickListener.onClick(view);
        });
        binding.moreButton.setOnClickListener(view -> {
            dialog.dismiss();
            onClickListener.onClick(view);
        });
        applyAndShow(activity, dialog);
    }

    /**
     * Lets the user pick a compression amount, scale and GIF optimize level, then runs
     * VideoExporter.compress from inputPath to outputPath; onComplete may be null.
     */
    public static void showCompressDialog(FragmentActivity activity, String inputPath, String outputPath, int width, int height, int frameCount, Runnable onComplete) {
        View view = LayoutInflater.from(activity).inflate(Layouts.compressDialog, null);
        TextView compressionValue = (TextView) view.findViewById(IdResources.compressionValue);
        DiscreteSeekBar compressionSeekBar = (DiscreteSeekBar) view.findViewById(IdResources.compressionSeekBar);
        TextView resolutionValue = (TextView) view.findViewById(IdResources.resolutionValue);
        RadioGroup optimizeGroup = (RadioGroup) view.findViewById(IdResources.optimizeGroup);
        view.findViewById(IdResources.optimizeInfo).setOnClickListener(v -> {
            String message = String.format("%s %s", activity.getString(Strings.optimizeInfoMessage), activity.getString(Strings.optimizeInfoDetail));
            MessageDialog.show(activity, activity.getString(Strings.optimizeInfoTitle), message);
        });
        resolutionValue.setText(": " + AppUtils.formatResolution(width, height));
        compressionSeekBar.setOnProgressChangeListener(new DiscreteSeekBar.OnProgressChangeListener() {
            @Override
            public void onStartTrackingTouch(DiscreteSeekBar seekBar) {}

            @Override
            public void onStopTrackingTouch(DiscreteSeekBar seekBar) {}

            @Override
            public void onProgressChanged(DiscreteSeekBar seekBar, int value, boolean fromUser) {
                String text = ": " + value;
                compressionValue.setText(text);
            }

            @Override
            public void onProgressReleased(DiscreteSeekBar seekBar) {}
        });
        // The label is seeded from the seek bar's current progress because the change listener
        // does not run for the initial value.
        compressionValue.setText(": " + compressionSeekBar.getProgress());
        DiscreteSeekBar scaleSeekBar = (DiscreteSeekBar) view.findViewById(IdResources.scaleSeekBar);
        scaleSeekBar.setOnProgressChangeListener(new DiscreteSeekBar.OnProgressChangeListener() {
            @Override
            public void onStartTrackingTouch(DiscreteSeekBar seekBar) {}

            @Override
            public void onStopTrackingTouch(DiscreteSeekBar seekBar) {}

            @Override
            public void onProgressChanged(DiscreteSeekBar seekBar, int value, boolean fromUser) {
                float scale = value / 100.0F;
                // This preview rounds to nearest, e.g. 333 px at 50% gives (int) (166.5 + 0.5) =
                // 167.
                String text = ": " + AppUtils.formatResolution((int) (width * scale + 0.5F), (int) (height * scale + 0.5F));
                resolutionValue.setText(text);
            }

            @Override
            public void onProgressReleased(DiscreteSeekBar seekBar) {}
        });
        // Starts at 0 and changes only when one of the six optimize ids is checked.
        final int[] optimizeLevel = {0};
        optimizeGroup.setOnCheckedChangeListener((group, checkedId) -> {
            if (checkedId == IdResources.optimize0) {
                optimizeLevel[0] = 0;
            } else if (checkedId == IdResources.optimize1) {
                optimizeLevel[0] = 1;
            } else if (checkedId == IdResources.optimize5) {
                optimizeLevel[0] = 5;
            } else if (checkedId == IdResources.optimize10) {
                optimizeLevel[0] = 10;
            } else if (checkedId == IdResources.optimize15) {
                optimizeLevel[0] = 15;
            } else if (checkedId == IdResources.optimize20) {
                optimizeLevel[0] = 20;
            }
        });
        // Evaluated when the dialog opens, not when OK is pressed.
        boolean showAds = AdUtils.shouldShowCompressSaveAds(frameCount);
        // The seek bar measures compression, so quality is its complement, e.g. progress 20 passes
        // 80; the scale is read as a fraction, e.g. 75 becomes 0.75.
        applyAndShow(activity, new AlertDialog.Builder(activity, Styles.alertDialog).setView(view).setCancelable(true).setNegativeButton(Strings.cancel, null)
                .setPositiveButton(activity.getString(Strings.ok), (dialogInterface, which) -> VideoExporter.compress(activity, inputPath, outputPath, 100 - compressionSeekBar.getProgress(), showAds, optimizeLevel[0], scaleSeekBar.getProgress() / 100.0F, () -> {
                    if (onComplete != null) {
                        onComplete.run();
                    }
                })).create());
    }

    // ===== IMAGE INFO DIALOGS =====

    public static void showPhotoInfoDialog(Context context, String name, String size, int width, int height, String frames, String duration, String location, String date) {
        // Shows a full-screen sheet of GIF details from preformatted strings, each line prefixed
        // with its localized label, then animates the rows in one after another.
        Dialog dialog = new AppCompatDialog(context, Styles.fullScreenDialog);
        // 1 is Window.FEATURE_NO_TITLE, which must be requested before setContentView.
        dialog.requestWindowFeature(1);
        VideoInfoBinding binding = VideoInfoBinding.inflate(LayoutInflater.from(context));
        dialog.setContentView(binding.getRoot());
        Window window = dialog.getWindow();
        Objects.requireNonNull(window);
        WindowManager.LayoutParams attributes = window.getAttributes();
        binding.name.setText(context.getString(Strings.name) + ": " + name);
        binding.size.setText(context.getString(Strings.size) + ": " + size);
        binding.resolution.setText(context.getString(Strings.resolution) + ": " + AppUtils.formatResolution(width, height));
        binding.frames.setText(context.getString(Strings.frames) + ": " + frames);
        binding.duration.setText(context.getString(Strings.duration) + ": " + duration);
        binding.location.setText(context.getString(Strings.location) + ": " + location);
        binding.date.setText(context.getString(Strings.date) + ": " + date);
        InfoCloseBinding.bind(binding.getRoot()).closeButton.setOnClickListener(view -> dialog.dismiss());
        // 17 is Gravity.CENTER, and setLayout(-1, -1) makes the window MATCH_PARENT in both
        // directions.
        attributes.gravity = 17;
        window.setAttributes(attributes);
        dialog.getWindow().setLayout(-1, -1);
        AppUtils.prepareDialog(null, dialog);
        dialog.show();
        // Animation order is taken from this array, where date comes before location, not from the
        // order the texts were set.
        View[] views = {binding.name, binding.size, binding.resolution, binding.frames, binding.duration, binding.date, binding.location};
        for (int index = 1; index <= 7; index++) {
            Animation animation = AnimationUtils.loadAnimation(context, Anims.infoItemIn);
            // Offsets grow by 200 ms per row, so the first row starts at 200 ms and the seventh at
            // 1400 ms.
            animation.setStartOffset(index * 200L);
            views[index - 1].startAnimation(animation);
        }
    }

    /**
     * An empty or null path returns before any dialog is built; name, size, location and dates
     * come from the file path and arguments, the rest from the metadata.
     */
    public static void showImageInfoDialog(Context context, String path, long fileSize, long modified, ImageMetadata imageMetadata) {
        if (TextUtils.isEmpty(path)) return;

        Dialog dialog = new AppCompatDialog(context, Styles.fullScreenDialog);
        dialog.requestWindowFeature(1);
        ImageInfoBinding binding = ImageInfoBinding.inflate(LayoutInflater.from(context));
        dialog.setContentView(binding.getRoot());
        Window window = dialog.getWindow();
        Objects.requireNonNull(window);
        WindowManager.LayoutParams attributes = window.getAttributes();

        // The list holds the rows to animate so the date-taken row can be dropped without leaving
        // a gap in the stagger.
        ArrayList<MyTextView> views = new ArrayList<>(Arrays.asList(binding.name, binding.size, binding.resolution, binding.orientation, binding.dateTaken, binding.date, binding.location));
        File file = new File(path);
        binding.name.setText(context.getString(Strings.name) + ": " + file.getName());
        binding.size.setText(context.getString(Strings.size) + ": " + Formatter.formatFileSize(context, fileSize));
        binding.resolution.setText(context.getString(Strings.resolution) + ": " + AppUtils.formatResolution(imageMetadata.getWidth(), imageMetadata.getHeight()));
        String parent = file.getParent();
        // A path without a parent shows an empty location; otherwise the first match of the
        // storage root is replaced with the localized internal storage label.
        binding.location.setText(context.getString(Strings.location) + ": " + (parent != null ? parent.replaceFirst(AppUtils.storageRoot, context.getString(Strings.internalStorage)) : ""));
        // An orientation of -1 is shown as 0°, and any other value is shown as-is with a degree
        // sign.
        binding.orientation.setText(context.getString(Strings.orientation) + ": " + (imageMetadata.getOrientation() == -1 ? "0" : (Object) Integer.valueOf(imageMetadata.getOrientation())) + '\u00b0');
        binding.date.setText(context.getString(Strings.date) + ": " + AppUtils.formatDate(modified));

        String takenDate = null;
        if (!TextUtils.isEmpty(imageMetadata.getDateTaken())) {
            try {
                AppUtils.log("TAG123", "taken date: " + imageMetadata.getDateTaken());
                Locale locale = Locale.getDefault(Locale.Category.FORMAT);
                ParsePosition parsePosition = new ParsePosition(0);
                // The pattern is the EXIF date-time layout, e.g. "2020:01:31 14:05:00"; the
                // ParsePosition overload returns null instead of throwing when the text doesn't
                // match, leaving takenDate null.
                Date parsed = new SimpleDateFormat("yyyy:MM:dd HH:mm:ss", locale).parse(imageMetadata.getDateTaken(), parsePosition);
                if (parsed != null) {
                    takenDate = DateFormat.getDateTimeInstance(DateFormat.LONG, DateFormat.MEDIUM).format(parsed);
                }
            } catch (Exception e) {
                AppUtils.logException(e);
            }
        }

        // With no parseable date the row is hidden and removed from the list, so the remaining six
        // rows animate 200 ms apart without a gap.
        if (TextUtils.isEmpty(takenDate)) {
            binding.dateTaken.setVisibility(View.GONE);
            views.remove(binding.dateTaken);
        } else {
            binding.dateTaken.setText(context.getString(Strings.dateTaken) + ": " + takenDate);
        }

        InfoCloseBinding.bind(binding.getRoot()).closeButton.setOnClickListener(view -> dialog.dismiss());
        attributes.gravity = 17;
        window.setAttributes(attributes);
        dialog.getWindow().setLayout(-1, -1);
        AppUtils.prepareDialog(null, dialog);
        dialog.show();

        for (int index = 1; index <= views.size(); index++) {
            Animation animation = AnimationUtils.loadAnimation(context, Anims.infoItemIn);
            animation.setStartOffset(index * 200L);
            views.get(index - 1).startAnimation(animation);
        }
    }

    /**
     * Shows a single-choice list; names and values are parallel lists, and the callback gets the
     * entry at the tapped index from both.
     */
    public static void showItemPickDialog(Context context, ItemPickListener itemPickListener, int titleRes, List<String> names, List<String> values, String selected) {
        if (AppUtils.isSizeAtMost(0, names) || AppUtils.isSizeAtMost(0, values)) return;
        // A selected value that is not in the list gives -1, so no row starts checked.
        int indexOf = values.indexOf(selected);

        CharSequence[] items = names.toArray(new CharSequence[0]);
        ArrayAdapter<CharSequence> listAdapter = new ArrayAdapter<>(context, Layouts.singleChoiceItem, items);
        AlertDialog dialog = new AlertDialog.Builder(context, Styles.alertDialog)
                .setTitle(titleRes == 0 ? Strings.selectTitle : titleRes)
                .setCancelable(true)
                .setNegativeButton(Strings.cancel, null)
                .setSingleChoiceItems(listAdapter, indexOf, (dialogInterface, which) -> {
                    // Tapping a row closes the dialog at once, with no separate confirm step; a
                    // null listener is allowed.
                    dialogInterface.dismiss();
                    if (itemPickListener != null) {
                        itemPickListener.onItemPicked(names.get(which), values.get(which));
                    }
                })
                .create();
        applyAndShow(context, dialog);
        // The list view exists only after the dialog has been shown, so the selector is replaced
        // afterward with a transparent drawable.
        if (dialog.getListView() != null) {
            dialog.getListView().setSelector(new ColorDrawable(0));
        }
    }

    // ===== UTILITY / INTERNAL =====

    public static Dialog showTextDialog(Context context, String title, String message, DialogInterface.OnClickListener onClickListener) {
        // Shows a title and message with a single OK button and no back-button dismissal; an empty
        // title changes the message padding, and the dialog is returned so callers can dismiss it.
        TextView messageView = createMessageView(context, !TextUtils.isEmpty(title));
        messageView.setText(message);
        AlertDialog dialog = new AlertDialog.Builder(context, Styles.alertDialog).setTitle(title).setView(messageView).setCancelable(false).setPositiveButton(Strings.ok, onClickListener).create();
        applyAndShow(context, dialog);
        return dialog;
    }

    /**
     * Common body for the yes/no prompts; the two public wrappers differ only in whether back or
     * an outside tap can dismiss it.
     */
    private static Dialog showConfirmDialog(Context context, String message, boolean cancelable, DialogInterface.OnClickListener positiveListener, DialogInterface.OnClickListener negativeListener) {
        TextView messageView = createMessageView(context, false);
        messageView.setText(message);
        AlertDialog dialog = new AlertDialog.Builder(context, Styles.alertDialog).setView(messageView).setCancelable(cancelable).setPositiveButton(Strings.yes, positiveListener).setNegativeButton(Strings.no, negativeListener).create();
        applyAndShow(context, dialog);
        return dialog;
    }

    public static void showTextDialogWithButtons(Context context, String message, DialogInterface.OnClickListener positiveListener, DialogInterface.OnClickListener negativeListener) {
        // Cancelable variant; the dialog is not returned.
        showConfirmDialog(context, message, true, positiveListener, negativeListener);
    }

    public static Dialog showUncancelableConfirmDialog(Context context, String message, DialogInterface.OnClickListener positiveListener, DialogInterface.OnClickListener negativeListener) {
        // Not cancelable, so the user must answer yes or no; the dialog is returned.
        return showConfirmDialog(context, message, false, positiveListener, negativeListener);
    }

    /**
     * The OK handler casts the context to Activity, so this must be given an activity; OK opens
     * the store page for this package and then finishes the activity.
     */
    public static void showMessageAlert(Context context, int messageRes) {
        TextView messageView = createMessageView(context, true);
        messageView.setText(messageRes);
        applyAndShow(context, new AlertDialog.Builder(context, Styles.alertDialog)
                .setTitle(android.R.string.dialog_alert_title)
                .setView(messageView)
                .setCancelable(false)
                .setPositiveButton(context.getString(Strings.ok), (dialogInterface, which) -> {
                    AppUtils.openStorePage(context, context.getPackageName());
                    ((Activity) context).finish();
                }).create());
    }

    public static void showPermissionDialog(Activity activity, boolean askAgain) {
        // Not cancelable: yes requests the permission with request code 513, and no finishes the
        // activity.
        TextView messageView = createMessageView(activity, true);
        messageView.setText(String.format("%s %s", activity.getString(Strings.permissionMessage), activity.getString(Strings.permissionDetail)));
        applyAndShow(activity, new AlertDialog.Builder(activity, Styles.alertDialog)
                .setTitle(android.R.string.dialog_alert_title)
                .setView(messageView)
                .setCancelable(false)
                .setPositiveButton(Strings.yes, (dialogInterface, which) -> AppUtils.requestPermission(activity, askAgain, 513))
                .setNegativeButton(Strings.no, (dialogInterface, which) -> activity.finish()).create());
    }

    /**
     * Resize-before-save dialog that previews both the scaled resolution and an estimated file
     * size, then compresses with the chosen scale and optimize level.
     */
    public static void showExportSizeDialog(final FragmentActivity activity, String inputPath, String outputPath, final long fileSize, final int origWidth, final int origHeight, final int frameCount, final Runnable onSaved) {
        View view = LayoutInflater.from(activity).inflate(Layouts.resizeDialog, null);
        final RadioGroup radioGroup = (RadioGroup) view.findViewById(IdResources.optimizeGroup);
        final DiscreteSeekBar seekBar = (DiscreteSeekBar) view.findViewById(IdResources.scaleSeekBar);
        final TextView dimensionText = (TextView) view.findViewById(IdResources.resolutionValue);
        final TextView sizeText = (TextView) view.findViewById(IdResources.fileSizeValue);
        view.findViewById(IdResources.optimizeInfo).setOnClickListener(v -> {
            String message = String.format("%s %s", activity.getString(Strings.optimizeInfoMessage), activity.getString(Strings.optimizeInfoDetail));
            MessageDialog.show(activity, activity.getString(Strings.optimizeInfoTitle), message);
        });
        final int[] saveOption = new int[]{0};

        dimensionText.setText(": " + AppUtils.formatResolution(origWidth, origHeight));
        sizeText.setText(": " + Formatter.formatFileSize(activity, fileSize));

        // File size is assumed to scale with pixel count, e.g. 2,000,000 bytes over 1000 x 1000
        // gives 2.0 bytes per pixel.
        final float bytesPerPixel = (float) fileSize / (origWidth * origHeight);
        seekBar.setOnProgressChangeListener(new DiscreteSeekBar.OnProgressChangeListener() {
            @Override
            public void onStartTrackingTouch(DiscreteSeekBar bar) {}

            @Override
            public void onStopTrackingTouch(DiscreteSeekBar bar) {}

            @Override
            public void onProgressChanged(DiscreteSeekBar bar, int value, boolean fromUser) {
                // At 50% that example becomes 500 x 500, and the estimate is 2.0 * 250,000 =
                // 500,000 bytes.
                float scale = value / 100.0F;
                int scaledWidth = (int) (origWidth * scale + 0.5F);
                int scaledHeight = (int) (origHeight * scale + 0.5F);
                String dimension = ": " + AppUtils.formatResolution(scaledWidth, scaledHeight);
                dimensionText.setText(dimension);
                // estimate the new file size from the original bytes per pixel
                long estimatedSize = (long) (bytesPerPixel * scaledWidth * scaledHeight);
                String size = ": " + Formatter.formatFileSize(activity, estimatedSize);
                sizeText.setText(size);
            }

            @Override
            public void onProgressReleased(DiscreteSeekBar bar) {}
        });
        // Same mapping as the other optimize groups: 0, 1, 5, 10, 15 or 20, with unlisted ids
        // keeping the previous value.
        radioGroup.setOnCheckedChangeListener((group, checkedId) -> {
            if (checkedId == IdResources.optimize0) {
                saveOption[0] = 0;
            } else if (checkedId == IdResources.optimize1) {
                saveOption[0] = 1;
            } else if (checkedId == IdResources.optimize5) {
                saveOption[0] = 5;
            } else if (checkedId == IdResources.optimize10) {
                saveOption[0] = 10;
            } else if (checkedId == IdResources.optimize15) {
                saveOption[0] = 15;
            } else if (checkedId == IdResources.optimize20) {
                saveOption[0] = 20;
            }
        });

        boolean shouldShowAds = AdUtils.shouldShowCompressSaveAds(frameCount);
        // Unlike showCompressDialog, the quality passed to compress is always 30; only the scale
        // and optimize level come from the dialog.
        Dialog dialog = new AlertDialog.Builder(activity, Styles.alertDialog)
                .setView(view).setCancelable(true).setNegativeButton(Strings.cancel, null)
                .setPositiveButton(Strings.ok, (dialogInterface, which) -> VideoExporter.compress(activity, inputPath, outputPath, 30, shouldShowAds, saveOption[0], seekBar.getProgress() / 100.0F, () -> {
                    if (onSaved != null) {
                        onSaved.run();
                    }
                }))
                .create();
        applyAndShow(activity, dialog);
    }

    /**
     * The chosen id is read only when OK is pressed; cancel or back closes without calling the
     * listener.
     */
    public static void showFormatDialog(Context context, FormatListener formatListener) {
        RadioGroupBinding binding = RadioGroupBinding.inflate(LayoutInflater.from(context));
        applyAndShow(context, new AlertDialog.Builder(context, Styles.alertDialog)
                .setView(binding.getRootView())
                .setCancelable(true)
                .setNegativeButton(Strings.cancel, null)
                .setPositiveButton(Strings.ok, (dialogInterface, which) -> {
                    int checkedRadioButtonId = binding.optionGroup.getCheckedRadioButtonId();
                    // Primary maps to 4357, secondary to 4356, and anything else, including no
                    // selection, to 4359.
                    formatListener.onFormatSelected(checkedRadioButtonId == IdResources.primaryFormatButton ? 4357 : checkedRadioButtonId == IdResources.secondaryFormatButton ? 4356 : 4359);
                }).create());
    }

    /**
     * Same two-choice layout as the effects offer, but with the shape title, the frame reward
     * number and the "reward_remote_shape_time" key.
     */
    public static void showShapesRewardDialog(StudioActivity activity, Runnable runnable) {
        String message;
        RewardOptionsBinding binding = RewardOptionsBinding.inflate(activity.getLayoutInflater());
        AlertDialog dialog = new AlertDialog.Builder(activity, Styles.alertDialog).setView(binding.getRoot()).setCancelable(false).setNegativeButton(Strings.cancel, null).create();
        binding.title.setText(Strings.shapeRewardTitle);
        binding.premiumButton.setOnClickListener(view -> {
            dialog.dismiss();
            showUnlockPrompt(activity);
        });
        long rewardFrameMillis = AdUtils.getRewardFrameMillis(false);
        try {
            message = activity.getString(Strings.shapeRewardMessage, Long.valueOf(rewardFrameMillis));
        } catch (Exception e) {
            AppUtils.logException(e);
            message = "Watch a short advertisement to unlock 40 professional shapes for " + rewardFrameMillis + " minutes";
        }
        binding.watchAdButton.setText(message);
        binding.watchAdButton.setOnClickListener(view -> {
            dialog.dismiss();
            activity.showRewardedAd("reward_remote_shape_time", AdUtils.getRewardFrameMillis(true), false, runnable::run);
        });
        applyAndShow(activity, dialog);
    }

    /**
     * Whenever finish is true, every path that closes without showing the rate dialog also
     * finishes the activity.
     */
    public static void maybeShowRateUs(FragmentActivity activity, boolean finish) {
        // For non-pro users AppUtils.checkChance(50L) can skip the prompt entirely before any
        // preferences are read.
        if (!AppUtils.isPro && AppUtils.checkChance(50L)) {
            if (finish) activity.finish();
            return;
        }
        SharedPreferences sp = activity.getSharedPreferences("rateus", 0);
        // A missing first-launch time reads as 0, which makes the elapsed-time check pass on the
        // first call.
        long firstLaunch = sp.getLong("date_firstlaunch", 0L);
        boolean clicked = sp.getBoolean("okclicked", false);
        boolean dontShow = sp.getBoolean("notshow", false);
        // Base wait is 4 h after an earlier OK and 1.667 h (about 100 minutes) otherwise; non-pro
        // users wait four times as long, so 16 h or about 6.7 h.
        float hoursUntilPrompt = clicked ? 4.0f : 1.667f;
        if (!AppUtils.isPro) hoursUntilPrompt *= 4.0f;
        hoursUntilPrompt *= 1.0f;
        if (System.currentTimeMillis() - firstLaunch >= hoursUntilPrompt * 60.0f * 60.0f * 1000.0f && !dontShow) {
            // The timestamp is reset before showing, so the next prompt waits a full interval
            // again even if this one fails or is dismissed.
            sp.edit().putLong("date_firstlaunch", System.currentTimeMillis()).apply();
            try {
                RateUsDialog.show(activity, new RateUsDialog.Listener() {
                    @Override
                    public void onFeedback() { AppUtils.showFeedback(activity, finish); }

                    @Override
                    public void onRateNow() { showRateDialogEntry(activity, finish); }

                    @Override
                    public void onDismiss() { if (finish) activity.finish(); }

                    @Override
                    public void onNeverShow() { if (finish) activity.finish(); }
                });
            } catch (Exception ignored) {
                // If RateUsDialog cannot be shown, the finish request is still honoured.
                if (finish) activity.finish();
            }
        } else if (finish) activity.finish();
    }

    /**
     * Package-visible entry point that forwards to the private rate dialog.
     */
    static void showRateDialogEntry(Activity activity, boolean finish) {
        showRateDialog(activity, finish);
    }

    /**
     * Not cancelable: later finishes the activity when asked, while OK increments the
     * NO_OF_CLICKED counter, sets okclicked (which raises the base wait in maybeShowRateUs to 4 h)
     * and opens the store page.
     */
    private static void showRateDialog(Activity activity, boolean finish) {
        SharedPreferences sp = activity.getSharedPreferences("rateus", 0);
        Dialog dialog = new AlertDialog.Builder(activity, Styles.alertDialog)
                .setView(RateDialogBinding.inflate(activity.getLayoutInflater()).getRoot())
                .setCancelable(false)
                .setNegativeButton(activity.getString(Strings.later), (dialogInterface, which) -> {
                    if (finish) activity.finish();
                })
                .setPositiveButton(activity.getString(Strings.ok), (dialogInterface, which) -> {
                    try {
                        int count = sp.getInt("NO_OF_CLICKED", 0);
                        sp.edit().putInt("NO_OF_CLICKED", count + 1).putBoolean("okclicked", true).apply();
                        AppUtils.openStorePage(activity, activity.getPackageName());
                    } catch (Exception e) { AppUtils.logException(e); }
                })
                .create();
        applyAndShow(activity, dialog);
    }

    /**
     * Converts a GIF to video at a frame rate chosen on a ruler wheel; selected[0] holds the total
     * duration in ms and keeps the passed duration until the wheel reports a change.
     */
    public static void showFrameRateDialog(FragmentActivity activity, String inPath, String outPath, int frameCount, int duration, Runnable onComplete) {
        View inflate = LayoutInflater.from(activity).inflate(Layouts.frameRateDialog, null);
        TextView seekValue = (TextView) inflate.findViewById(IdResources.durationValue);
        CheckBox optionCheck = (CheckBox) inflate.findViewById(IdResources.optionCheck);
        // 0 is View.VISIBLE and 8 is View.GONE; the option starts unchecked in either case.
        optionCheck.setVisibility(AppUtils.isEncoderSupported() ? 0 : 8);
        AppUtils.styleCheckBox(optionCheck);
        optionCheck.setChecked(false);
        final int[] selected = new int[]{duration};
        RulerControlsWheel fps = (RulerControlsWheel) inflate.findViewById(IdResources.frameRateWheel);
        // fractional frame rates first, then whole values from 1 to 120
        float[] values = new float[126];
        // Indexes 0–5 hold the fractional rates, and a whole rate r sits at index r + 5, so 1 fps
        // is at 6 and 120 fps at 125.
        values[0] = 0.1f; values[1] = 0.2f; values[2] = 0.4f; values[3] = 0.5f; values[4] = 0.6f; values[5] = 0.8f;
        float value = 1.0f;
        for (int i = 6; i < 126; ++i) { values[i] = value; value += 1.0f; }
        String fpsLabel = activity.getString(Strings.fpsUnit);
        fps.setValues(values);
        fps.setLinesCountBetweenMainDividerLines(4);
        fps.setOnProgressChangeListener(new RulerControlsWheel.OnProgressChangeListener() {
            @Override
            public void onScrollStart(float v) {}

            @Override
            public void onProgressChanged(float labelValue) {
                // Duration is frames times the per-frame time, e.g. 50 frames at 10 fps gives
                // (int) (100.0 * 50) = 5000 ms.
                String durationText = DurationFormatter.formatDuration(selected[0] = (int) (1000.0f / labelValue * frameCount));
                String text = activity.getString(Strings.duration) + " " + durationText + AppUtils.format(" - %.1f", labelValue) + fpsLabel;
                seekValue.setText(text);
            }

            @Override
            public void onScrollEnd(float v) {}
        });
        // duration / frameCount is integer division, e.g. 5000 ms over 50 frames gives 100 ms and
        // 10 fps; a quotient of 0 makes the float result Infinity, which takes the over-120
        // branch.
        float perSecond = 1000.0f / (duration / frameCount);
        // Rates below 1 select index 3 (0.5 fps), and rates above 120 select the last index (120
        // fps).
        if (perSecond < 1.0f) {
            fps.setSelectedItem(3);
        } else if (perSecond > 120.0f) {
            fps.setSelectedItem(125);
        } else {
            int label = Math.round(perSecond);
            int targetIndex = -1;
            // Rounds the rate and looks for the matching whole value, e.g. 24.6 fps rounds to 25
            // and is found at index 30.
            for (int i = 6; i < 126; ++i) { if (Float.compare(values[i], label) == 0) { targetIndex = i; break; } }
            if (targetIndex < 0) targetIndex = 35;
            fps.setSelectedItem(targetIndex);
        }
        // Decided from the frame count when the dialog opens, then passed to exportToVideo on OK.
        boolean showDialogAds = AdUtils.shouldShowGifToVideoSaveAds(frameCount);
        Dialog dialog = new AlertDialog.Builder(activity, Styles.alertDialog)
                .setView(inflate).setCancelable(true).setNegativeButton(Strings.cancel, null)
                .setPositiveButton(activity.getString(Strings.ok), (dialogInterface, which) -> VideoExporter.exportToVideo(activity, inPath, outPath, frameCount, selected[0], fps.getCurrentProgress(), showDialogAds, optionCheck.isChecked(), () -> {
                    if (onComplete != null) {
                        onComplete.run();
                    }
                }))
                .create();
        applyAndShow(activity, dialog);
    }

    /**
     * Frame version of the reward offer: premium opens the unlock prompt, and watch-ad requests
     * "reward_remote_frame_time" and runs the runnable once the reward is granted.
     */
    public static void showFramesRewardDialog(StudioActivity activity, Runnable runnable) {
        String message;
        RewardOptionsBinding binding = RewardOptionsBinding.inflate(activity.getLayoutInflater());
        AlertDialog dialog = new AlertDialog.Builder(activity, Styles.alertDialog).setView(binding.getRoot()).setCancelable(false).setNegativeButton(Strings.cancel, null).create();
        binding.title.setText(Strings.frameRewardTitle);
        binding.premiumButton.setOnClickListener(view -> {
            dialog.dismiss();
            showUnlockPrompt(activity);
        });
        long rewardFrameMillis = AdUtils.getRewardFrameMillis(false);
        try {
            message = activity.getString(Strings.frameRewardMessage, Long.valueOf(rewardFrameMillis));
        } catch (Exception e) {
            AppUtils.logException(e);
            message = "Watch a short advertisement to unlock 28 professional frames for " + rewardFrameMillis + " minutes";
        }
        binding.watchAdButton.setText(message);
        binding.watchAdButton.setOnClickListener(view -> {
            dialog.dismiss();
            activity.showRewardedAd("reward_remote_frame_time", AdUtils.getRewardFrameMillis(true), false, runnable::run);
        });
        applyAndShow(activity, dialog);
    }

    /**
     * Offers compress, convert-to-video, external share and resize for a saved GIF; each choice
     * opens its own dialog and passes on the matching callback, any of which may be null.
     */
    public static void showShareDialog(FragmentActivity activity, String path, int duration, int width, int height, int frameCount, long fileSize, Runnable onExternal, Runnable onCompressed, Runnable onConverted, Runnable onResized) {
        // Dispatches on the clicked view's id, so whichever dialog hosts the buttons must use
        // these option ids; an unmatched id does nothing.
        View.OnClickListener listener = view -> {
            int id = view.getId();
            if (id == IdResources.compressOption) {
                showCompressDialog(activity, path, AppUtils.gifOutputDir, width, height, frameCount, onCompressed);
            } else if (id == IdResources.videoOption) {
                showFrameRateDialog(activity, path, Environment.DIRECTORY_MOVIES, frameCount, duration, onConverted);
            } else if (id == IdResources.externalOption) {
                if (onExternal != null) {
                    onExternal.run();
                }
            } else if (id == IdResources.resizeOption) {
                showExportSizeDialog(activity, path, AppUtils.gifOutputDir, fileSize, width, height, frameCount, onResized);
            }
        };
        // Non-pro users get GifShareDialog; if that throws, or for pro users, the built-in dialog
        // below is used.
        if (!AppUtils.isPro) {
            try {
                GifShareDialog.show(activity, listener);
                return;
            } catch (Exception ignored) {}
        }
        GifShareBinding binding = GifShareBinding.inflate(activity.getLayoutInflater());
        AlertDialog dialog = new AlertDialog.Builder(activity, Styles.alertDialog)
                .setView(binding.getRoot()).setCancelable(true).setNegativeButton(Strings.cancel, null).create();
        binding.compressButton.setOnClickListener(view -> {
            dialog.dismiss();
            listener.onClick(view);
        });
        binding.resizeButton.setOnClickListener(view -> {
            dialog.dismiss();
            listener.onClick(view);
        });
        // The video and external buttons get their labels at runtime from the GIF text and a
        // localized string; each button dismisses the dialog before forwarding the click.
        AppUtils.setLabel(binding.videoButton, "GIF", activity.getString(Strings.convertGifLabel));
        binding.videoButton.setOnClickListener(view -> {
            dialog.dismiss();
            listener.onClick(view);
        });
        AppUtils.setLabel(binding.externalButton, "GIF", activity.getString(Strings.shareGifLabel));
        binding.externalButton.setOnClickListener(view -> {
            dialog.dismiss();
            listener.onClick(view);
        });
        applyAndShow(activity, dialog);
    }
}
