/*
 * Binds the views of the vms_view_preview_window layout to final fields. inflate adds that layout
 * to a caller's parent and passes the parent to bind, which resolves every required id under the
 * given root. If all ids are found, bind returns an instance holding them; otherwise it throws a
 * NullPointerException naming the first id, in lookup order, that was missing. The fields are set
 * once in the private constructor and never change.
 */
package hik.isee.vmsphone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import hik.isee.basic.widget.round.RoundChronometer;
import hik.isee.vmsphone.R;
import hik.isee.vmsphone.widget.MarqueeTextView;
import hik.isee.vmsphone.widget.window.VmsTextureView;

public final class VmsViewPreviewWindowBinding implements ViewBinding {
    @NonNull
    private final View rootView;
    @NonNull
    public final TextView detailButton;
    @NonNull
    public final MarqueeTextView hintText;
    /**
     * loadingGuide1, loadingGuide2 and middleLine are ConstraintLayout Guidelines. They draw
     * nothing and act only as anchors for other views, yet bind requires them like any visible
     * view.
     */
    @NonNull
    public final Guideline loadingGuide1;
    @NonNull
    public final Guideline loadingGuide2;
    @NonNull
    public final ProgressBar loadingView;
    @NonNull
    public final Guideline middleLine;
    @NonNull
    public final ImageView playerAddChannelImage;
    @NonNull
    public final ImageView playerFlashView;
    /**
     * One of two ViewStub fields. Each holds the stub, which leaves the hierarchy once inflated,
     * so the inflated view has to be taken from the stub's inflate result.
     */
    @NonNull
    public final ViewStub ptz3DViewStub;
    @NonNull
    public final ViewStub ptzGestureViewStub;
    @NonNull
    public final RoundChronometer recordFlagText;
    @NonNull
    public final TextView refreshButton;
    @NonNull
    public final TextView streamHintText;
    @NonNull
    public final ImageView talkFlagImage;
    /**
     * Typed as VmsTextureView; the cast in bind requires that class or a subclass at this id, and
     * any other view class there throws ClassCastException.
     */
    @NonNull
    public final VmsTextureView textureView;
    /**
     * The only field typed as plain View, so bind stores it without a cast.
     */
    @NonNull
    public final View windowBg;
    @NonNull
    public final TextView zoomText;

    @NonNull
    @Override // androidx.viewbinding.ViewBinding
    public View getRoot() {
        return this.rootView;
    }

    private VmsViewPreviewWindowBinding(@NonNull View rootView, @NonNull TextView detailButton, @NonNull MarqueeTextView hintText, @NonNull Guideline loadingGuide1, @NonNull Guideline loadingGuide2, @NonNull ProgressBar loadingView, @NonNull Guideline middleLine, @NonNull ImageView playerAddChannelImage, @NonNull ImageView playerFlashView, @NonNull ViewStub ptz3DViewStub, @NonNull ViewStub ptzGestureViewStub, @NonNull RoundChronometer recordFlagText, @NonNull TextView refreshButton, @NonNull TextView streamHintText, @NonNull ImageView talkFlagImage, @NonNull VmsTextureView textureView, @NonNull View windowBg, @NonNull TextView zoomText) {
        this.rootView = rootView;
        this.detailButton = detailButton;
        this.hintText = hintText;
        this.loadingGuide1 = loadingGuide1;
        this.loadingGuide2 = loadingGuide2;
        this.loadingView = loadingView;
        this.middleLine = middleLine;
        this.playerAddChannelImage = playerAddChannelImage;
        this.playerFlashView = playerFlashView;
        this.ptz3DViewStub = ptz3DViewStub;
        this.ptzGestureViewStub = ptzGestureViewStub;
        this.recordFlagText = recordFlagText;
        this.refreshButton = refreshButton;
        this.streamHintText = streamHintText;
        this.talkFlagImage = talkFlagImage;
        this.textureView = textureView;
        this.windowBg = windowBg;
        this.zoomText = zoomText;
    }

    /**
     * Always attaches the layout's views to parent and returns a binding rooted at parent, so
     * getRoot returns the caller's own container. A null parent fails with a NullPointerException
     * before any inflation happens.
     */
    @NonNull
    public static VmsViewPreviewWindowBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        if (parent != null) {
            inflater.inflate(R.layout.vms_view_preview_window, parent);
            return bind(parent);
        }
        throw new NullPointerException("parent");
    }

    @NonNull
    public static VmsViewPreviewWindowBinding bind(@NonNull View rootView) {
        // Declared outside the nest because it is assigned inside the if condition at the
        // textureView check.
        View windowBg;
        // id always holds the view id looked up last, so the error names the missing view
        int id = R.id.detailButton;
        TextView detailButton = (TextView) rootView.findViewById(id);
        if (detailButton != null) {
            id = R.id.hintText;
            MarqueeTextView hintText = (MarqueeTextView) rootView.findViewById(id);
            if (hintText != null) {
                id = R.id.loadingGuide1;
                Guideline loadingGuide1 = (Guideline) rootView.findViewById(id);
                if (loadingGuide1 != null) {
                    id = R.id.loadingGuide2;
                    Guideline loadingGuide2 = (Guideline) rootView.findViewById(id);
                    if (loadingGuide2 != null) {
                        id = R.id.loadingView;
                        ProgressBar loadingView = (ProgressBar) rootView.findViewById(id);
                        if (loadingView != null) {
                            id = R.id.middleLine;
                            Guideline middleLine = (Guideline) rootView.findViewById(id);
                            if (middleLine != null) {
                                // Unlike the other ids, these two are snake_case, and their fields
                                // use camelCase forms of them. Renaming either id means changing
                                // this lookup, not only the field.
                                id = R.id.player_add_channel_image;
                                ImageView playerAddChannelImage = (ImageView) rootView.findViewById(id);
                                if (playerAddChannelImage != null) {
                                    id = R.id.player_flash_view;
                                    ImageView playerFlashView = (ImageView) rootView.findViewById(id);
                                    if (playerFlashView != null) {
                                        id = R.id.ptz3DViewStub;
                                        ViewStub ptz3DViewStub = (ViewStub) rootView.findViewById(id);
                                        if (ptz3DViewStub != null) {
                                            id = R.id.ptzGestureViewStub;
                                            ViewStub ptzGestureViewStub = (ViewStub) rootView.findViewById(id);
                                            if (ptzGestureViewStub != null) {
                                                id = R.id.recordFlagText;
                                                RoundChronometer recordFlagText = (RoundChronometer) rootView.findViewById(id);
                                                if (recordFlagText != null) {
                                                    id = R.id.refreshButton;
                                                    TextView refreshButton = (TextView) rootView.findViewById(id);
                                                    if (refreshButton != null) {
                                                        id = R.id.streamHintText;
                                                        TextView streamHintText = (TextView) rootView.findViewById(id);
                                                        if (streamHintText != null) {
                                                            id = R.id.talkFlagImage;
                                                            ImageView talkFlagImage = (ImageView) rootView.findViewById(id);
                                                            if (talkFlagImage != null) {
                                                                id = R.id.textureView;
                                                                VmsTextureView textureView = (VmsTextureView) rootView.findViewById(id);
                                                                // && stops at the first false operand. If
                                                                // textureView is null, id still holds
                                                                // R.id.textureView and windowBg is never looked up.
                                                                // If textureView is found but windowBg is missing,
                                                                // id was already set to R.id.windowBg, so the error
                                                                // names windowBg.
                                                                if (textureView != null && (windowBg = rootView.findViewById((id = R.id.windowBg))) != null) {
                                                                    id = R.id.zoomText;
                                                                    TextView zoomText = (TextView) rootView.findViewById(id);
                                                                    if (zoomText != null) {
                                                                        return new VmsViewPreviewWindowBinding(rootView, detailButton, hintText, loadingGuide1, loadingGuide2, loadingView, middleLine, playerAddChannelImage, playerFlashView, ptz3DViewStub, ptzGestureViewStub, recordFlagText, refreshButton, streamHintText, talkFlagImage, textureView, windowBg, zoomText);
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Every failed lookup ends here, with id naming that view. getResourceName gives the
        // package-qualified name used in the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
