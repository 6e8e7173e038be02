/*
 * Edits a single GIF picked by the host activity. It decodes the first selected Uri on a
 * background task and shows it paused on frame 0. Frames are stepped by a main-thread Handler loop
 * rather than by the drawable's own animation. Rotations, flips and zoom build up in
 * transformMatrix, which the Transform callback applies on every draw; previewMatrix repeats the
 * rotate and flip steps on a 2x2 swatch that exportGif reads back to find the output orientation.
 * Speed, scale and frame seeking come from slide-in panels, and views must be bound in
 * onCreateView before loadGif runs, because its completion callback fills them.
 */
package app.editor;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.media.zatashima.studio.StudioActivity;
import com.media.zatashima.studio.controller.AppDialogs;
import com.media.zatashima.studio.view.ruler.RulerControlsWheel;
import com.media.zatashima.studio.view.seekbar.control.DiscreteSeekBar;

import app.filters.AppUtils;
import app.filters.BackgroundTask;
import app.filters.DurationFormatter;

import app.ui.ActionBarController;
import app.ui.ViewUtils;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import ads.AdUtils;

import pl.droidsonroids.gif.transforms.Transform;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

import app.resources.Attributes;
import app.resources.Colors;
import app.resources.Dimens;
import app.resources.Drawables;
import app.resources.IdResources;
import app.resources.values.Integers;
import app.resources.Layouts;
import app.resources.Strings;

/**
 * GIF 편집 Fragment
 * - GIF 로딩, 재생, 속도/크기/회전/좌우상하 반전, 프레임 탐색, 내보내기 처리
 */
public class GifEditorFragment extends BaseFragment {

    // XML 레이아웃 요소들
    private ImageView playButton;            // 재생/일시정지 버튼
    private GifImageView gifView;            // GIF 출력 뷰
    private View controlsPanel;              // 하단 컨트롤 영역(슬라이더/프레임 컨트롤 포함)
    private View speedPanel;                 // 속도 제어 패널
    private ViewGroup rotateFlipContainer;   // 회전/반전 버튼 그룹
    private View scalePanel;                 // 크기 조정 패널
    private View frameControlPanel, frameInfoPanel; // 프레임 컨트롤/정보 패널

    private TextView frameCounterText, frameTotalText, speedText, scaleText; // 프레임/스피드/크기 표시 텍스트

    private RulerControlsWheel speedWheel;           // 속도 조절 휠(눈금 단위)
    private DiscreteSeekBar scaleSeekBar, frameSeekBar; // 스케일 슬라이더 / 프레임 탐색 슬라이더

    private ViewGroup previewContainer;      // 미리보기/메뉴 버튼 컨테이너

    private ActionBarController loadingDialog; // 로딩 다이얼로그(외부 구현)

    // GIF 속성 및 로딩 상태
    private int gifWidth, gifHeight;         // 원본 GIF 크기
    /**
     * Set by showPanelAt and cleared by hidePanels. It decides whether closing must first animate
     * the preview container back to full height, and which color updateControlsBackground picks.
     */
    private boolean panelOpen = false;       // 서브 패널(속도/회전/스케일) 열림 여부
    /**
     * Pixel heights from dimension resources. The preview container animates between hiddenOffset
     * (no panel open) and hiddenOffsetSmall (a panel open), and computeFitScale subtracts
     * hiddenOffset from the usable height.
     */
    private int hiddenOffset, hiddenOffsetSmall; // 패널 오프셋
    private boolean flipVertical = false, flipHorizontal = false; // 좌우/상하 반전 상태

    /**
     * Zero-based index of the frame on screen. Every draw through drawCallback adds one and wraps
     * it, so code that forces a redraw without moving on subtracts one first. It is -1 while a GIF
     * is decoding.
     */
    private int currentFrame;                // 현재 프레임 번호
    private int frameCount = 0;              // 전체 프레임 수
    private int screenWidth;                 // 화면 너비

    // 상태 및 정책
    private boolean playing = false;         // 재생/일시정지
    /**
     * Handshake between drawCallback and the playback Handler: a draw sets it, and the Handler
     * seeks only while it is set, so the next seek waits for the previous frame's draw.
     */
    private boolean autoAdvance = false;     // 재생시 자동 프레임 진행 여부
    /**
     * True while a preview-container height animation runs; onPanelButtonClicked ignores taps
     * until a listener clears it.
     */
    private boolean animating = false;       // 패널 애니메이션 진행 중 여부

    // 해상도/스케일/회전 관련
    private float frameDurationMs = 0;         // 프레임당 지속(ms)
    /**
     * Degrees in steps of 90, wrapped by onRotateFlipClicked to stay above -360 and below 360.
     * Right and left turns can therefore give different values for the same orientation, such as
     * 270 and -90.
     */
    private int rotation = 0;                // 회전 각도(±90 단위)
    /**
     * Zoom already applied to transformMatrix, so a new slider value is applied as a ratio: going
     * from 100% to 50% posts 0.5, then from 50% to 75% posts 1.5.
     */
    private float zoomScale = 1;             // 줌 배율
    /**
     * Fit scale of the unrotated GIF from computeFitScale(0). drawCallback divides by it, and
     * recomputes it when it is 0.
     */
    private float fitScale = 1;              // 프레임뷰에 맞춤
    /**
     * The rotation-fit ratio targetFit / fitScale that transformMatrix already contains, so each
     * draw posts only the change from it.
     */
    private float scaleFactor = 1;           // 회전포함 상황의 보정 인수

    private GifDrawable gifDrawable = null; // GIF 드로어블
    /**
     * Center of the GIF in its own pixels, set after loading; every rotate, flip and scale on
     * transformMatrix is taken about it.
     */
    private final Point pivot = new Point();         // 회전/변환 기준

    private ArrayList selectedUris;          // 선택된 GIF Uri 목록
    private String gifLabel, gifSuffix;      // 속도 표기용 문자열(리소스에서 로딩)

    private final Matrix transformMatrix = new Matrix(); // 회전/좌우/상하 반전 변환 결과(그리기용)
    /**
     * Receives the same rotations and flips as transformMatrix, but about (1, 1), the center of
     * the 2x2 swatch in exportGif, and never any scaling, so the swatch lands back on the same
     * four pixels.
     */
    private final Matrix previewMatrix = new Matrix();   // 색인 → 변환 매트릭스 보조(내보내기 시 사용)

    private Drawable defaultBackground;      // 기본 배경
    private Drawable activeBackground;       // 활성 배경(패널 열림 등)

    /**
     * The only message code of the playback loop; pausePlayback, togglePlayback and the slider
     * listeners remove or send it to stop and restart playback.
     */
    private final int frameMessageId = 0x110; // Handler 메시지 id
    /**
     * Carries frame-slider positions as the message code itself, so msg.what is a 1-based frame
     * number handled by onFrameMessage.
     */
    private Handler frameHandler;            // 프레임 슬라이더 변경 시 디바운스

    /**
     * Runs the playback loop on the main thread; it is created in the constructor, so it exists
     * before any view callback.
     */
    private Handler mainHandler;             // 재생 타이머용 핸들러
    /**
     * Time of the last accepted export, used to drop export taps that arrive within 550 ms.
     */
    private long lastActionTime = 0;         // 클릭 디바운스

    // 내보내기 대화상자에 전달되는 상태 플래그
    private final AtomicBoolean saveAsCopyFlag = new AtomicBoolean(false);

    /** 회전/좌우/상하 반전 동작 */
    protected void onRotateFlipClicked(View view) {
        int id = view.getId();

        if (id == IdResources.rotateRight) { // 시계방향 회전
            rotation += 90;
            // Wraps at a full turn: four right turns go 90, 180, 270 and back to 0.
            if (rotation >= 360) rotation -= 360;
            AppUtils.log("TAG", "Rotate: " + rotation);

            // Rotates the drawn frame about the GIF center and the export swatch about its own
            // center, keeping both matrices in step.
            transformMatrix.postRotate(90, pivot.x, pivot.y);
            previewMatrix.postRotate(90, 1, 1);

        } else if (id == IdResources.rotateLeft) { // 반시계방향 회전
            rotation -= 90;
            // Wraps the other way: four left turns go -90, -180, -270 and back to 0.
            if (rotation <= -360) rotation += 360;
            AppUtils.log("TAG", "Rotate: " + rotation);

            transformMatrix.postRotate(-90, pivot.x, pivot.y);
            previewMatrix.postRotate(-90, 1, 1);

        } else if (id == IdResources.flipHorizontal) { // 좌우 반전(수평)
            // A scale of -1 on one axis mirrors the image. The flag toggles because flipping twice
            // restores it.
            transformMatrix.postScale(-1, 1, pivot.x, pivot.y);
            previewMatrix.postScale(-1, 1, 1, 1);
            flipHorizontal = !flipHorizontal;

        } else if (id == IdResources.flipVertical) { // 상하 반전(수직)
            transformMatrix.postScale(1, -1, pivot.x, pivot.y);
            previewMatrix.postScale(1, -1, 1, 1);
            flipVertical = !flipVertical;
        }

        // Redraws with the new matrix; that draw runs drawCallback, which also refits the image
        // for the new rotation.
        if (gifView != null)
            gifView.invalidate();
    }

    /** 서브 패널(속도/회전/스케일) 사이 전환 및 열림/닫힘 처리 */
    protected void onPanelButtonClicked(View view) {
        // Taps during a panel height animation are dropped, so a second open or close does not
        // start on top of the running one.
        if (animating) return;

        try {
            int id = view.getId();

            if (id == IdResources.speedButton) {
                // Each menu button toggles its own panel: a hidden panel is shown at the button,
                // and a shown one closes.
                if (ViewUtils.isNotVisible(speedPanel)) {
                    showPanelAt(view, speedPanel);
                    // 패널 노출 후 약간 지연 갱신(레이아웃 안정 후)
                    if (speedWheel != null)
                        speedWheel.postDelayed(this::refreshRuler, 150);
                } else {
                    hideCurrentPanel();
                }

            } else if (id == IdResources.rotateButton) {
                if (ViewUtils.isNotVisible(rotateFlipContainer))
                    showPanelAt(view, rotateFlipContainer);
                else
                    hideCurrentPanel();

            } else if (id == IdResources.scaleButton) {
                if (ViewUtils.isNotVisible(scalePanel))
                    showPanelAt(view, scalePanel);
                else
                    hideCurrentPanel();

            } else if (id == IdResources.resetButton) { // 리셋 버튼
                // The playing state is captured before pausing, because the dialog's resume branch
                // needs it to decide whether to restart playback.
                boolean isPlaying = playing;      // 정지 전 상태 기억
                pausePlayback();

                // One listener resets every edit through onResetConfirmed; the other only restarts
                // playback if it had been running.
                AppDialogs.showTextDialogWithButtons(
                        getActivity(),
                        getString(Strings.resetConfirm),
                        (dialog, which) -> onResetConfirmed(dialog, which),
                        (dialog, which) -> onReplayConfirmed(isPlaying, dialog, which)
                );
            }

            // Recolors the bottom controls to match whether a panel is now open.
            updateControlsBackground();

        } catch (Exception e) {
            AppUtils.logException(e);
        }
    }

    /** 속도 휠 다시 그리기 */
    private void refreshRuler() {
        if (speedWheel != null)
            speedWheel.invalidate();
    }

    /** 재생 정지 */
    private void pausePlayback() {
        // Does nothing when already paused, so onPause, export and the exit dialog can call it
        // without rerunning the panel animation.
        if (playing) {
            playing = false;
            autoAdvance = false;
            // Pending loop messages are removed, so no further seeks happen after the pause.
            if (mainHandler.hasMessages(frameMessageId))
                mainHandler.removeMessages(frameMessageId);
            updatePlayState(false);
        }
    }

    /** 재생/정지 토글 */
    private void togglePlayback() {
        if (playing) {
            playing = false;
            autoAdvance = false;
            if (mainHandler.hasMessages(frameMessageId))
                mainHandler.removeMessages(frameMessageId);
        } else {
            playing = true;
            autoAdvance = true;
            // The first message runs at once; the Handler then keeps rescheduling itself with the
            // wheel's delay.
            mainHandler.sendEmptyMessage(frameMessageId);
        }
        // Swaps the play icon, and slides the frame controls in when paused or out when playing.
        updatePlayState(playing);
    }

    /** 컨트롤 패널 애니메이션(편집 → 프레임 탐색 전환) */
    private void animatePanelSwitch(boolean show) {
        try {
            // The seek bar is 1-based, so the zero-based currentFrame is shifted by one, and -1
            // during loading shows as frame 1.
            frameSeekBar.setProgress(currentFrame >= 0 ? currentFrame + 1 : 1);
            frameCounterText.setText(String.valueOf(frameSeekBar.getProgress()));
            frameTotalText.setText(String.valueOf(frameCount));

            Animation anim;
            if (show) {
                // Grows the controls panel vertically from zero to full height, anchored at its
                // bottom edge; the frame info row is hidden at once.
                anim = new ScaleAnimation(1f, 1f, 0f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 1f);
                anim.setDuration(getResources().getInteger(Integers.animDuration));
                controlsPanel.setVisibility(View.VISIBLE);
                frameInfoPanel.setVisibility(View.GONE);
            } else {
                controlsPanel.setVisibility(View.VISIBLE);
                // Shrinks the panel toward its bottom edge. The panel is made visible first so the
                // shrink can be seen; only when it ends is the panel removed and the frame info
                // row shown.
                anim = new ScaleAnimation(1f, 1f, 1f, 0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 1f);
                anim.setDuration(getResources().getInteger(Integers.animDuration));
                anim.setAnimationListener(new Animation.AnimationListener() {
                    public void onAnimationRepeat(Animation a) {}
                    public void onAnimationStart(Animation a) {}
                    public void onAnimationEnd(Animation a) {
                        controlsPanel.setVisibility(View.GONE);
                        frameInfoPanel.setVisibility(View.VISIBLE);
                    }
                });
            }

            controlsPanel.startAnimation(anim);
            updateControlsBackground();

        } catch (Exception e) {
            AppUtils.logException(e);
        }
    }

    /** 컨트롤 패널 배경 색 갱신 */
    private void updateControlsBackground() {
        if (controlsPanel != null && getContext() != null)
            controlsPanel.setBackgroundColor(AppUtils.getColor(getContext(), panelOpen ? Colors.panelOpenBackground : Colors.panelBackground));
    }

    /** 재생 상태에 따른 버튼 아이콘/프레임 컨트롤 전환 */
    private void updatePlayState(boolean isPlaying) {
        // The controls panel shows while paused and hides while playing.
        animatePanelSwitch(!isPlaying);
        playButton.setImageResource(isPlaying ? Drawables.iconPlaying : Drawables.iconPaused);
        if (ViewUtils.isNotVisible(playButton))
            playButton.setVisibility(View.VISIBLE);
    }

    /** 현재 프레임 유효 범위 보정 */
    private void clampCurrentFrame() {
        // Any index outside 0..frameCount-1 becomes 0. This loops playback after the last frame
        // and turns -1 into 0; with frameCount 0, every value becomes 0.
        if (currentFrame < 0 || currentFrame >= frameCount)
            currentFrame = 0;
    }

    /** 매칭 스케일 계산
     *  rotAngle에 따라 실제 회전 방향일 때의 width/height를 사용
     */
    private float computeFitScale(float rotAngle) {
        // Example with a 400x300 GIF in a parent measured 1080x1600 and hiddenOffset 200: the area
        // is 1080x1400, ratio 0.77, below the GIF's 1.33, so the width fits and the result is 2.7.
        // At 90 degrees the GIF counts as 300x400, ratio 0.75, so the height fits and the result
        // is 1400 / 400 = 3.5.
        float effW = gifWidth;
        float effH = gifHeight;

        // 90도 홀수 배일 때는 축 스왑(세로/가로)
        if ((rotAngle / 90) % 2 != 0) {
            float tmp = effW;
            effW = effH;
            effH = tmp;
        }

        // Uses the parent's measured size, so before layout the result comes out as 0;
        // drawCallback recomputes it in that case.
        View parent = (View) gifView.getParent();
        float availW = parent.getMeasuredWidth();
        // The height kept free for the menu container is removed from the space the GIF may use.
        float availH = parent.getMeasuredHeight() - hiddenOffset;

        // The relatively tighter side decides: if the area is narrower than the GIF in aspect, the
        // width fits; otherwise the height fits.
        return (availW / availH) <= (effW / effH)
                ? availW / effW
                : availH / effH;
    }

    /** 회전/좌우/상하 반전 상태를 원래대로 되돌리고 미리보기 복원 */
    private void onResetConfirmed(DialogInterface dialog, int which) {
        // Closes any open panel, with the height animation when one is open.
        if (panelOpen) {
            AppUtils.animatePanelHeight(previewContainer, hiddenOffsetSmall, hiddenOffset, closeListener);
        } else {
            hidePanels(0);
        }

        // frameDurationMs holds the GIF's own average frame time, which the wheel never changes
        // once set, so this reselects the original speed. The cast binds before the division, so
        // 105.5 ms gives 105 / 10 = 10.
        int currentDuration = (int) frameDurationMs / 10;
        speedWheel.setSelectedItem(AppUtils.rulerItemFor(currentDuration));
        frameSeekBar.setProgress(1);
        // Playback runs at the file's own timing again.
        gifDrawable.setSpeed(1); // 실제 재생 속도 1.0x
        scaleSeekBar.setProgress(100);
        scaleText.setText("100%(" + AppUtils.formatResolution(gifWidth, gifHeight) + ")");

        // 회전/줌/좌우/상하 상태 리셋
        rotation = 0;
        // Zoom and rotation-fit factors return to neutral together with the cleared matrices, so
        // the next draw starts from an identity transform.
        zoomScale = 1;
        fitScale = computeFitScale(0);
        scaleFactor = 1;

        previewMatrix.reset();
        transformMatrix.reset();

        if (gifView != null) {
            gifDrawable.seekToFrame(0);
            gifView.invalidate();
        }

        currentFrame = 0;
        updateControlsBackground();
    }

    /** 취소: 기존 재생 상태(재생 중이면 다시 재생) */
    private void onReplayConfirmed(boolean isPlaying, DialogInterface dialog, int which) {
        // togglePlayback switches back to playing only when playback was running before the reset
        // dialog paused it.
        if (isPlaying)
            togglePlayback();
    }

    /** 현재 열린 패널 닫기 */
    private void hideCurrentPanel() {
        // With a panel open, the container animates back to full height and closeListener hides
        // the panels at the end; otherwise they are hidden at once.
        if (panelOpen)
            AppUtils.animatePanelHeight(previewContainer, hiddenOffsetSmall, hiddenOffset, closeListener);
        else
            hidePanels(0);
    }

    /** 특정 메뉴 버튼 기준으로 패널 오픈(커스텀 애니메이션) */
    private void showPanelAt(View anchor, View panel) {
        // The container shrinks only when opening from no panel; moving from one panel to another
        // keeps its height.
        if (!panelOpen)
            AppUtils.animatePanelHeight(previewContainer, hiddenOffset, hiddenOffsetSmall, hideListener);

        // Marks the anchor button selected and hides every panel. It also clears panelOpen, which
        // is why panelOpen is set again below.
        hidePanels(anchor.getId());

        int[] loc = new int[2];
        anchor.getLocationOnScreen(loc);
        // Places the panel around the anchor's horizontal midpoint, passing the height freed by
        // the shrink as the vertical offset.
        AppUtils.positionPanel(panel, loc[0] + anchor.getWidth() / 2, hiddenOffset - hiddenOffsetSmall, screenWidth);

        panelOpen = true;
    }

    /** 모든 서브 패널을 감추고 현재 id만 활성 표시 */
    private void hidePanels(int activeId) {
        if (previewContainer != null) {
            // Only the child whose id equals activeId stays selected; the close paths pass 0 to
            // deselect the menu buttons.
            for (int i = 0; i < previewContainer.getChildCount(); i++) {
                View child = previewContainer.getChildAt(i);
                if (child != null)
                    child.setSelected(child.getId() == activeId);
            }
        }
        if (speedPanel != null) speedPanel.setVisibility(View.GONE);
        if (rotateFlipContainer != null) rotateFlipContainer.setVisibility(View.GONE);
        if (scalePanel != null) scalePanel.setVisibility(View.GONE);

        panelOpen = false;
    }

    /** 로딩 뷰 종료 */
    private void cancelLoading() {
        // Dismisses only a dialog that is showing, so the close and failure paths can all call it.
        if (loadingDialog != null && loadingDialog.isShowing())
            loadingDialog.dismiss();
    }

    /** 애니메이션 종료 리스너(서브 패널 열리는/닫힘 후 배경/상태 갱신) */
    private final Animator.AnimatorListener hideListener = new AnimatorListenerAdapter() {
        // After the container shrinks for an open panel, it gets the default background and taps
        // are allowed again.
        public void onAnimationEnd(Animator animation) {
            if (previewContainer != null)
                previewContainer.setBackground(defaultBackground);
            animating = false;
        }
        public void onAnimationStart(Animator animation) {
            animating = true;
        }
    };

    /**
     * Used when the container grows back: it takes the active background while moving, then hides
     * the panels, recolors the controls and allows taps again.
     */
    private final Animator.AnimatorListener closeListener = new AnimatorListenerAdapter() {
        public void onAnimationEnd(Animator animation) {
            hidePanels(0);
            updateControlsBackground();
            animating = false;
        }
        public void onAnimationStart(Animator animation) {
            animating = true;
            if (previewContainer != null)
                previewContainer.setBackground(activeBackground);
        }
    };

    /** 내보내기 옵션 다이얼로그 표시 */
    private void exportGif() {
        long current = System.currentTimeMillis();
        // Taps within 550 ms of the last accepted export are ignored, so a double tap opens one
        // dialog.
        if (current - lastActionTime < 550)
            return;

        lastActionTime = System.currentTimeMillis();

        try {
            // Playback stops, so the frame and settings stay fixed while the options dialog is
            // open.
            pausePlayback();

            // 매트릭스 변환 결과를 2x2 픽셀로 역산해 decode 기준 도출
            int[] swatch = {Color.BLACK, Color.RED, Color.GREEN, Color.BLUE};
            // Four distinct colors in a 2x2 bitmap act as markers. Drawing them through
            // previewMatrix moves each color to where the accumulated rotations and flips send
            // that corner.
            Bitmap warp = Bitmap.createBitmap(swatch, 0, 2, 2, 2, Bitmap.Config.ARGB_8888);
            Bitmap mapped = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(mapped);

            // The matrix only turns by quarter turns and mirrors about the swatch center, so all
            // four pixels stay inside the 2x2 target.
            canvas.drawBitmap(warp, previewMatrix, null);
            warp.recycle();

            int[] resultPixels = new int[4];
            mapped.getPixels(resultPixels, 0, 2, 0, 0, 2, 2);
            mapped.recycle();

            // Pixels become marker numbers 1 to 4, and a transparent pixel stays 0.
            int[] indexed = new int[4];
            for (int i = 0; i < resultPixels.length; i++) {
                if (resultPixels[i] != Color.TRANSPARENT)
                    indexed[i] = mapColorToIndex(resultPixels[i]);
            }

            // 변환 패턴 매칭
            int decodeIndex = -1;
            // Finds the row of transformPatterns equal to the four marker numbers in order; its
            // index selects the same row of transformValues.
            for (int i = 0; i < AppUtils.transformPatterns.length; i++) {
                if (indexed[0] == AppUtils.transformPatterns[i][0] && indexed[1] == AppUtils.transformPatterns[i][1]
                        && indexed[2] == AppUtils.transformPatterns[i][2] && indexed[3] == AppUtils.transformPatterns[i][3]) {
                    decodeIndex = i;
                    break;
                }
            }

            // 매칭 실패 시 현재 상태 사용
            int decodedRotation = rotation;
            boolean decodedFlipV = this.flipVertical;
            boolean decodedFlipH = this.flipHorizontal;

            // A transformValues row holds the rotation, then a vertical-flip flag and a
            // horizontal-flip flag, where 1 means flipped.
            if (decodeIndex >= 0) {
                int[] flags = AppUtils.transformValues[decodeIndex];
                decodedRotation = flags[0];
                decodedFlipV = flags[1] == 1;
                decodedFlipH = flags[2] == 1;
            }

            // The scale slider is in percent, so 75 becomes 0.75.
            float scaleRatio = scaleSeekBar.getProgress() / 100f;

            // & ~1 clears the low bit, rounding each side down to an even size. For example, 301
            // px at 50% gives 150.5, which truncates to 150; 303 px gives 151, which becomes 150.
            // The scale label uses the same rounding so the two numbers agree.
            // Turned by 90 or 270 degrees, the file's width and height swap places, as in the label.
            boolean turned = decodedRotation / 90 % 2 != 0;
            int width = ((int) ((turned ? gifHeight : gifWidth) * scaleRatio)) & ~1;
            int height = ((int) ((turned ? gifWidth : gifHeight) * scaleRatio)) & ~1;

            // Only the first selected Uri is exported, the same one loadGif decoded.
            String uri = ((Uri) selectedUris.get(0)).toString();
            // The wheel value is passed as read, not multiplied by 10 as it is for the playback
            // delay.
            int speed = (int) (speedWheel.getCurrentProgress());

            // saveAsCopyFlag is handed to the dialog, and shouldLoad reads it later to choose the
            // exit message.
            AppDialogs.showExportOptionsDialog(getActivity(), uri, frameCount, speed, decodedFlipV, decodedFlipH,
                    scaleRatio, width, height, decodedRotation, saveAsCopyFlag);

        } catch (Exception e) {
            AppUtils.logException(e);
        }
    }

    /** 색상 매핑 int */
    private int mapColorToIndex(int color) {
        // Marker numbers follow the swatch order black, red, green, blue as 1 to 4; any blended or
        // other color gives 0.
        switch (color) {
            case Color.BLACK: return 1;
            case Color.RED:   return 2;
            case Color.GREEN: return 3;
            case Color.BLUE:  return 4;
            default:          return 0;
        }
    }

    /** Fragment 초기화 */
    public GifEditorFragment() {
        // Main-looper Handler that drives playback: each message may seek one frame, and it always
        // schedules the next message.
        mainHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == frameMessageId) {
                    // The wheel value times 10 is the gap between frames in ms; a value of 5 waits
                    // 50 ms, about 20 frames per second.
                    int delay = (int) (speedWheel.getCurrentProgress() * 10);
                    if (autoAdvance) {
                        // Drops any other queued loop message, so only the one sent below stays
                        // pending, and clears the flag until drawCallback sets it again.
                        mainHandler.removeCallbacksAndMessages(null);
                        autoAdvance = false;

                        // Seeking shows currentFrame. The resulting draw in drawCallback then
                        // advances currentFrame and sets autoAdvance, so each round shows the next
                        // frame.
                        if (!AppUtils.isNullOrRecycled(gifDrawable) && currentFrame < frameCount && currentFrame >= 0)
                            gifDrawable.seekToFrame(currentFrame);
                    }
                    // Rescheduled even when no seek happened, so the loop keeps polling until
                    // pausePlayback or togglePlayback removes the message.
                    mainHandler.sendEmptyMessageDelayed(frameMessageId, delay);
                }
            }
        };
    }

    /** 재생 버튼/GIF 뷰 클릭 리스너 */
    private final View.OnClickListener clickListener = v -> onPlayClicked(v);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Inside the studio host, the editor mode is set now, and the host options are applied
        // once runWhenReady runs the callback.
        FragmentActivity activity = getActivity();
        if (activity instanceof StudioActivity) {
            StudioActivity host = (StudioActivity) activity;
            host.setMode(AppUtils.editorMode);
            runWhenReady(() -> applyActivityOptions(host));
        }
        // Required for onCreateOptionsMenu and onPrepareOptionsMenu to be called, which hook up
        // the export action.
        setHasOptionsMenu(true);

        // The selection arrives as a parcelable list under the key selected_list; index 0 is the
        // GIF to edit.
        Bundle args = getArguments();
        if (args != null)
            selectedUris = args.getParcelableArrayList("selected_list");

        // Without a first Uri, the editor reports failure right away, which shows a toast and
        // finishes editing.
        if (AppUtils.isOutOfRange(0, selectedUris))
            onLoadFailed();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // The view lets go of the drawable before the drawable is recycled.
        if (gifView != null)
            gifView.setImageDrawable(null);
        gifView = null;

        // The transform is removed and the native frame memory freed, unless the drawable is
        // already recycled.
        if (!AppUtils.isNullOrRecycled(gifDrawable)) {
            gifDrawable.setTransform(null);
            gifDrawable.recycle();
        }
        // Nulling both fields lets a decode still running in loadGif see that the view is gone and
        // recycle its own drawable.
        gifDrawable = null;

        cancelLoading();
    }

    /** 루트 뷰 생성 및 컨트롤 초기화 */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Binds views first, because the init methods below read these fields; the speed wheel and
        // scale bar are looked up inside their panels.
        View root = inflater.inflate(Layouts.gifEditor, container, false);

        previewContainer = root.findViewById(IdResources.menuContainer);
        gifView = root.findViewById(IdResources.gifView);
        playButton = root.findViewById(IdResources.playButton);

        playButton.setOnClickListener(clickListener);
        gifView.setOnClickListener(clickListener);

        speedPanel = root.findViewById(IdResources.speedPanel);
        rotateFlipContainer = root.findViewById(IdResources.rotatePanel);
        scalePanel = root.findViewById(IdResources.scalePanel);

        speedWheel = speedPanel.findViewById(IdResources.speedWheel);
        scaleSeekBar = scalePanel.findViewById(IdResources.scaleSeekBar);

        controlsPanel = root.findViewById(IdResources.controlsPanel);
        frameControlPanel = root.findViewById(IdResources.frameControlPanel);
        frameInfoPanel = root.findViewById(IdResources.frameInfoPanel);

        hiddenOffset = getResources().getDimensionPixelSize(Dimens.panelOffset);
        hiddenOffsetSmall = getResources().getDimensionPixelSize(Dimens.panelOffsetSmall);
        // screenWidth is passed to the panel width and position helpers.
        screenWidth = getResources().getDisplayMetrics().widthPixels;

        defaultBackground = AppUtils.createPanelBackground(getContext());
        activeBackground = AppUtils.getDrawable(getContext(), Drawables.panelActiveBackground);

        // Controls are set up before loadGif, whose completion callback writes into the speed and
        // scale labels and the frame seek bar.
        initLoadingDialog();
        initTopMenu();
        initFrameControls();
        initScaleControls();
        initSpeedControls();
        initRotateControls();

        loadGif();
        return root;
    }

    /** 로딩 다이얼로그 초기화 */
    private void initLoadingDialog() {
        // Inside the studio host, its action-bar controller serves as the loading view; elsewhere
        // a standalone loading dialog is created.
        FragmentActivity activity = getActivity();
        if (activity instanceof StudioActivity)
            loadingDialog = ((StudioActivity) activity).getActionBarController();
        else
            loadingDialog = AppDialogs.createLoadingDialog(getActivity(), true);

        // Not cancelable, so it stays until cancelLoading dismisses it on load, failure or exit.
        loadingDialog.setMessage(getString(Strings.loading));
        loadingDialog.setCancelable(false);
    }

    /** 상단 미니 메뉴 UI 초기화 */
    private void initTopMenu() {
        if (previewContainer == null)
            return;

        // Every child of the menu container sends taps to onPanelButtonClicked, which tells them
        // apart by view id.
        AppUtils.applyPanelWidth(previewContainer, isTablet, screenWidth);
        AppUtils.setChildClickListener(previewContainer, this::onPanelButtonClicked);
    }

    /** 프레임 컨트롤 갱신 및 프로그래스바 핸들 초기화 */
    private void initFrameControls() {
        if (controlsPanel == null)
            return;

        // 각 패널의 내부 컨트롤 조회
        frameCounterText = controlsPanel.findViewById(IdResources.frameCounter);
        frameTotalText = controlsPanel.findViewById(IdResources.frameTotal);
        frameSeekBar = controlsPanel.findViewById(IdResources.frameSeekBar);

        // 프레임 탐색 슬라이더 리스너
        frameSeekBar.setOnProgressChangeListener(new DiscreteSeekBar.OnProgressChangeListener() {
            public void onStopTrackingTouch(DiscreteSeekBar s) {}
            public void onProgressReleased(DiscreteSeekBar s) {}
            public void onProgressChanged(DiscreteSeekBar s, int value, boolean isUser) {
                // Only user drags seek; programmatic setProgress calls from animatePanelSwitch and
                // the loader do not.
                if (frameHandler != null && isUser) {
                    frameHandler.removeCallbacksAndMessages(null);
                    // Debounces drags: each change cancels the pending seek and queues a new one
                    // 15 ms later, carrying the 1-based frame number as the message code.
                    frameHandler.sendEmptyMessageDelayed(value, 15);
                }
            }
            public void onStartTrackingTouch(DiscreteSeekBar s) {}
        });

        // Created after the listener is set, so a change arriving earlier finds frameHandler null
        // and is skipped.
        frameHandler = new Handler(msg -> onFrameMessage(msg));
    }

    /** 클릭 처리 */
    private void onPlayClicked(View view) {
        // Taps on the play button and on the GIF view toggle playback only when allowClick
        // permits.
        if (allowClick())
            togglePlayback();
    }

    /** 회전/반전 버튼 모두 하나의 리스너로 처리되도록 변환 */
    private void initRotateControls() {
        if (rotateFlipContainer == null)
            return;

        // Wide layouts drop the container padding; other layouts get the shared panel width.
        if (AppUtils.isWideLayout(getResources().getDisplayMetrics()))
            rotateFlipContainer.setPadding(0, 0, 0, 0);
        else
            AppUtils.applyPanelWidth(rotateFlipContainer, isTablet, screenWidth);

        // All four rotate and flip buttons share onRotateFlipClicked, which tells them apart by
        // view id.
        AppUtils.setToggleClickListeners(rotateFlipContainer, this::onRotateFlipClicked);
    }

    /** 스케일 슬라이더 초기화 및 텍스트 표시 갱신 */
    private void initScaleControls() {
        if (scalePanel == null) return;

        AppUtils.applyPanelWidth(scalePanel, isTablet, screenWidth);

        scaleText = scalePanel.findViewById(IdResources.scaleText);
        // Shown before any GIF is loaded, so the size is built from 0x0 here and rewritten by
        // onGifLoaded.
        String scaleLabel = "100%(" + AppUtils.formatResolution(gifWidth, gifHeight) + ")";
        scaleText.setText(scaleLabel);

        scaleSeekBar.setOnProgressChangeListener(new DiscreteSeekBar.OnProgressChangeListener() {
            public void onStopTrackingTouch(DiscreteSeekBar s) {
                // 드래그 종료 시 이전 프레임으로 간이 새로고침
                if (playing) {
                    // When playing, steps the index back one, with clampCurrentFrame turning -1
                    // into 0, before restarting the loop that onStartTrackingTouch stopped.
                    --currentFrame;
                    clampCurrentFrame();
                    mainHandler.sendEmptyMessage(frameMessageId);
                }
            }

            public void onProgressReleased(DiscreteSeekBar s) {}

            public void onProgressChanged(DiscreteSeekBar s, int value, boolean isUser) {
                if (!isUser) return;
                float newScale = value / 100f;

                // Posts only the ratio to the zoom already in the matrix, so scaling stays about
                // the GIF center without rebuilding the matrix.
                transformMatrix.postScale(newScale / zoomScale, newScale / zoomScale, pivot.x, pivot.y);
                zoomScale = newScale;

                if (gifView != null) {
                    // The redraw below passes through drawCallback, which adds one to
                    // currentFrame; subtracting first keeps the index where it was.
                    --currentFrame;
                    gifView.invalidate();
                }

                int w = gifWidth, h = gifHeight;
                // At 50%, a 301x200 GIF turned 90 degrees reads as 100x150: 200 * 0.5 = 100, and
                // 301 * 0.5 = 150.5, truncated to 150.
                if (rotation / 90 % 2 != 0) {
                    w = gifHeight;
                    h = gifWidth;
                }

                String label = value + "%("
                        + AppUtils.formatResolution((((int) (w * newScale)) & ~1), (((int) (h * newScale)) & ~1))
                        + ")";
                scaleText.setText(label);
            }

            public void onStartTrackingTouch(DiscreteSeekBar s) {
                // Stops the loop while dragging, so frames do not advance during rescaling.
                if (playing && mainHandler.hasMessages(frameMessageId))
                    mainHandler.removeMessages(frameMessageId);
            }
        });
    }

    /** 프레임 그리기 콜백 */
    private final Transform drawCallback = new Transform() {
        public void onBoundsChange(Rect bounds) {
        }

        // Runs on every draw of the GIF in place of the drawable's own drawing. Each call advances
        // currentFrame, wrapping after the last frame, and adjusts transformMatrix for the current
        // rotation before drawing.
        public void onDraw(Canvas canvas, Paint paint, Bitmap frameBitmap) {
            ++currentFrame;
            clampCurrentFrame();

            // A zero fitScale, left when the parent was not yet measured, is recomputed before it
            // is used as a divisor.
            if (Float.compare(fitScale, 0) == 0)
                fitScale = computeFitScale(0);

            float targetFit = computeFitScale(rotation);
            // Example: fitScale 2.7 and a 90-degree target of 3.5 give a ratio of about 1.30. With
            // scaleFactor 1, the matrix gets 1.30 once, and later draws get 1.0 until the rotation
            // changes; turning back gives 1.0 / 1.30, which undoes it.
            float factor = (targetFit / fitScale) / scaleFactor;

            AppUtils.log("TAG", "scale: " + factor);

            transformMatrix.postScale(factor, factor, pivot.x, pivot.y);
            // Records the ratio now contained in the matrix for the next call.
            scaleFactor = targetFit / fitScale;

            if (AppUtils.isValidBitmap(frameBitmap))
                canvas.drawBitmap(frameBitmap, transformMatrix, paint);

            // Tells the playback Handler that this frame has been drawn, so the next seek may run.
            autoAdvance = true;
        }
    };

    /** 속도 휠 초기화 */
    private void initSpeedControls() {
        if (speedPanel == null)
            return;

        // Label strings are read once and reused each time the wheel or the loader writes
        // speedText.
        gifLabel = getString(Strings.speedLabel);
        gifSuffix = getString(Strings.speedSuffix);

        speedText = speedPanel.findViewById(IdResources.speedText);

        if (speedWheel == null)
            return;

        speedWheel.setValues(AppUtils.rulerValues);
        speedWheel.setLinesCountBetweenMainDividerLines(4);

        speedWheel.setOnProgressChangeListener(new RulerControlsWheel.OnProgressChangeListener() {
            public void onScrollStart(float progress) {
                // Stops the loop while scrolling, so frames do not advance during the change.
                if (playing && mainHandler.hasMessages(frameMessageId))
                    mainHandler.removeMessages(frameMessageId);
            }

            public void onProgressChanged(float progress) {
                if (!AppUtils.isNullOrRecycled(gifDrawable)) {
                    // 눈금 값 × 10 = 프레임 간격(ms)
                    if (frameDurationMs == 0)
                        frameDurationMs = gifDrawable.getDuration() / (float) frameCount;

                    int speed = (int) (progress * 10);
                    // frameDurationMs is the GIF's average milliseconds per frame. For example, 100
                    // ms per frame and a wheel value of 5 give speed 50 and pass 0.5.
                    float newSpd = speed / frameDurationMs; // 재생 배속

                    gifDrawable.setSpeed(newSpd);
                    // Total time is the new per-frame ms times the frame count, and the rate is
                    // 1000 divided by the per-frame ms: 50 ms over 20 frames gives 1000 ms and
                    // 20.00 per second.
                    String duration = DurationFormatter.formatDuration(((long) speed) * frameCount);

                    String text = gifLabel + " " + duration + " - "
                            + AppUtils.format("%.2f", 1000f / speed) + gifSuffix;
                    speedText.setText(text);
                }
            }

            public void onScrollEnd(float progress) {
                if (playing) {
                    try {
                        // Steps the index back one, clamped, and seeks there, so the shown frame
                        // is drawn again at the new speed before the loop restarts.
                        --currentFrame;
                        clampCurrentFrame();

                        gifDrawable.seekToFrame(currentFrame);
                    } catch (Exception e) {
                        AppUtils.logException(e);
                    } finally {
                        // Placed in finally, so the loop restarts even if the seek throws.
                        mainHandler.sendEmptyMessage(frameMessageId);
                    }
                }
            }
        });
    }

    /**
     * Shows the load-failed message and closes the editor, but only while the host activity is
     * still valid.
     */
    private void showUnsupportedToast() {
        if (AppUtils.isActivityValid(getActivity())) {
            Toast.makeText(getActivity(), Strings.loadFailed, Toast.LENGTH_LONG).show();
            finishEditing();
        }
    }

    /**
     * Handles the debounced frame-slider value: msg.what is the 1-based frame, shown as is and
     * turned into a zero-based index for the seek. Returning true marks the message handled.
     */
    private boolean onFrameMessage(Message msg) {
        frameCounterText.setText(String.valueOf(msg.what));

        if (!AppUtils.isNullOrRecycled(gifDrawable)) {
            currentFrame = msg.what - 1;
            gifDrawable.seekToFrame(currentFrame);
        }
        return true;
    }

    /** GIF 비동기 로드 (BackgroundTask 사용) */
    private void loadGif() {
        // There is nothing to load without a first Uri or a live activity; onCreate already
        // reported a missing Uri.
        if (AppUtils.isOutOfRange(0, selectedUris) || !AppUtils.isActivityValid(getActivity()))
            return;

        // Start time used to keep the controls animation at least 200 ms after the load began.
        long t0 = System.currentTimeMillis();
        // The task is bound to the view lifecycle. Its result is always null, so success is judged
        // from the gifDrawable field instead.
        new BackgroundTask(getViewLifecycle()) {
            @Override
            protected Object doInBackground(Object uri) {
                return loadGifDrawable((Uri) uri);
            }

            @Override
            protected void onPostExecute(Object result) {
                onGifLoaded((Void) result);
            }

            @Override
            protected void onError(Throwable e) {
                // 에러 시 onError에서 null 전달 → onGifLoaded 내부에서 실패 UI 처리
                onGifLoaded(null);
            }

            // Runs off the main thread: decodes through the content resolver and stores the
            // drawable in the shared field that the callbacks read.
            private Void loadGifDrawable(Uri uri) {
                // 호스트가 죽었으면 중단
                if (!AppUtils.isActivityValid(getActivity()) || uri == null)
                    return null;

                // -1 marks that no frame has been drawn yet; animatePanelSwitch shows it as frame
                // 1.
                currentFrame = -1;
                try {
                    GifDrawable drawable = new GifDrawable(requireActivity().getContentResolver(), uri);
                    gifDrawable = drawable;
                    // The view may have been destroyed while decoding; its cleanup then missed
                    // this drawable.
                    if (gifView == null) {
                        drawable.recycle();
                    }
                } catch (Exception e) {
                    // On a decode failure the field is not assigned, so onGifLoaded finds it null
                    // and reports failure.
                    AppUtils.logException(e);
                }
                return null;
            }

            // Continues after the decode. A null or recycled drawable, whether from a failed
            // decode or a destroyed view, ends in onLoadFailed.
            private void onGifLoaded(Void result) {
                // 실패한 케이스 조기 탈출
                if (AppUtils.isNullOrRecycled(gifDrawable)) {
                    onLoadFailed();
                    return;
                }

                try {
                    frameCount = gifDrawable.getNumberOfFrames();
                    // A loop count of 0 means looping forever in this library, so the GIF does not
                    // stop after its last frame.
                    gifDrawable.setLoopCount(0);

                    gifView.setImageDrawable(gifDrawable);
                    gifView.setVisibility(View.VISIBLE);
                    // From here on, every draw goes through drawCallback, which applies
                    // transformMatrix.
                    gifDrawable.setTransform(drawCallback);

                    gifWidth = gifDrawable.getIntrinsicWidth();
                    gifHeight = gifDrawable.getIntrinsicHeight();
                    // The pivot is the GIF center in its own pixels, for example 200,150 for
                    // 400x300; integer division drops the half for odd sizes.
                    pivot.set(gifWidth / 2, gifHeight / 2);

                    fitScale = computeFitScale(0);
                    // Average ms per frame: a 2000 ms GIF with 20 frames gives 100.
                    frameDurationMs = gifDrawable.getDuration() / ((float) frameCount);

                    // Wheel units are tenths of the ms per frame: 100 ms selects item 10, and the
                    // label rate 100 / 10 = 10.00 per second equals 1000 / 100.
                    int current = (int) frameDurationMs / 10;

                    speedWheel.setSelectedItem(AppUtils.rulerItemFor(current));

                    String durationText = DurationFormatter.formatDuration(gifDrawable.getDuration());
                    String suffix = gifLabel + " " + durationText + " - "
                            + AppUtils.format("%.2f", 100f / (float) current) + gifSuffix;

                    speedText.setText(suffix);
                    transformMatrix.reset();

                    // Shows frame 0 and pauses the drawable's own animation; after this, frames
                    // change only through seeks from the playback Handler or the frame slider.
                    gifDrawable.seekToFrame(0);
                    gifDrawable.pause();

                    String scaleMsg = "100%(" + AppUtils.formatResolution(gifWidth, gifHeight) + ")";
                    scaleText.setText(scaleMsg);

                    Animation anim = AnimationUtils.loadAnimation(getActivity(), Attributes.controlsEnter);
                    anim.setInterpolator(AppUtils.getDefaultInterpolator());
                    anim.setAnimationListener(new Animation.AnimationListener() {
                        public void onAnimationRepeat(Animation a) {}
                        public void onAnimationStart(Animation a) {}

                        // When the entrance animation ends, the frame controls appear in the
                        // paused state, the seek bar covers 1 to frameCount starting at 1, and the
                        // loading view closes.
                        public void onAnimationEnd(Animation a) {
                            frameControlPanel.setVisibility(View.VISIBLE);
                            updatePlayState(false);
                            frameSeekBar.setMin(1);
                            frameSeekBar.setMax(frameCount);
                            frameSeekBar.setProgress(1);
                            cancelLoading();
                        }
                    });

                    // 로딩 완료 후 컨트롤 패널 애니메이션
                    long delta = System.currentTimeMillis() - t0;
                    // If loading took over 200 ms the animation starts now; otherwise it waits out
                    // the rest, for example 150 ms after a 50 ms load.
                    Runnable showAnim = () -> playShowAnimation(anim);

                    if (delta > 200)
                        showAnim.run();
                    else
                        new Handler().postDelayed(showAnim, 200 - delta);

                    ((StudioActivity) requireActivity()).setLoadingState(100, true);

                } catch (Exception e) {
                    // Any failure while wiring up the loaded GIF is treated like a decode failure.
                    AppUtils.logException(e);
                    onLoadFailed();
                }
            }

            private void playShowAnimation(Animation anim) {
                previewContainer.setVisibility(View.VISIBLE);
                previewContainer.startAnimation(anim);
            }

        }.execute((Uri) selectedUris.get(0));
    }

    /**
     * The host builds the editor menu; onPrepareOptionsMenu then attaches the export click.
     */
    @Override
    public void onCreateOptionsMenu(android.view.Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        ((StudioActivity) requireActivity()).setupEditorMenu();
    }

    /**
     * Pauses playback, shows the exit dialog, and returns true even when showing the dialog fails.
     */
    @Override
    public boolean shouldLoad() {
        try {
            pausePlayback();

            DialogInterface.OnClickListener positive = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // 확인: 편집기 종료
                    onSaveConfirmed(dialog, which);
                }
            };

            // Once saveAsCopyFlag is set, no export listener is passed and the saved wording is
            // used; otherwise the listener runs exportGif.
            DialogInterface.OnClickListener negative = saveAsCopyFlag.get()
                    ? null
                    : new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // 내보내기
                    onCopySaveConfirmed(dialog, which);
                }
            };

            int labelId = saveAsCopyFlag.get()
                    ? Strings.exitSaved
                    : Strings.exitUnsaved;

            // The export listener goes in the slot before the finish listener, the same order the
            // reset dialog uses for its reset and resume listeners.
            AppDialogs.showTextDialogWithButtons(
                    getActivity(),
                    getString(labelId),
                    negative,
                    positive
            );
        } catch (Exception e) {
            AppUtils.logException(e);
        }
        return true;
    }

    /**
     * Finishes editing only while the host activity is valid.
     */
    private void onSaveConfirmed(DialogInterface dialog, int which) {
        if (AppUtils.isActivityValid(getActivity())) {
            finishEditing();
        }
    }

    private void onCopySaveConfirmed(DialogInterface dialog, int which) {
        // 내보내기
        exportGif();
    }

    /**
     * Closes the loading view, hands an empty result Bundle to the host for its current mode, and
     * clears its loading state.
     */
    private void finishEditing() {
        cancelLoading();

        Bundle result = new Bundle();
        // Requires the host to be a StudioActivity; requireActivity also throws once the fragment
        // is detached.
        StudioActivity host = (StudioActivity) requireActivity();

        host.deliverResult(host.getCurrentMode(), result);
        host.setLoadingState(0, false);

        // 플래그가 설정된 경우에 한해 평가 팝업 시도
        if (saveAsCopyFlag.get() && AdUtils.shouldShowRateDialogAfterAds())
            AppDialogs.maybeShowRateUs(getActivity(), false);
    }

    /**
     * Shared failure path for a missing Uri, a failed decode and setup errors after loading.
     */
    private void onLoadFailed() {
        cancelLoading();

        if (!AppUtils.isActivityValid(getActivity()))
            return;

        // Runs the toast on the UI thread, whichever thread this is called from; the toast path
        // then finishes editing.
        getActivity().runOnUiThread(this::showUnsupportedToast);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every menu item is reported as handled here; the export action is served by the click
        // listener on its action view.
        return true;
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        try {
            // The export item uses an action view, so the click is attached to that view; errors
            // here are only logged.
            View actionView = menu.findItem(IdResources.actionExport).getActionView();

            if (actionView != null)
                actionView.setOnClickListener(this::onExportClicked);
        } catch (Exception e) {
            AppUtils.logException(e);
        }
    }

    private void onExportClicked(View view) {
        exportGif();
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            // Leaving the screen stops the playback loop.
            pausePlayback();
        } catch (Exception e) {
            AppUtils.logException(e);
        }
    }

    /**
     * The mode is applied only if the host is still valid when the deferred callback runs.
     */
    private static void applyActivityOptions(StudioActivity host) {
        if (AppUtils.isActivityValid(host))
            host.applyMode(AppUtils.editorMode);
    }

}
