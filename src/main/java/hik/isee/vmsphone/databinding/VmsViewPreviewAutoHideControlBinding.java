/*
 * Binds Java fields to the views of the vms_view_preview_auto_hide_control layout, so callers can
 * reach each control without their own id lookups. inflate adds the layout's views under a
 * caller-supplied parent and hands that parent to bind. bind can also be called directly on a view
 * that already holds those views. It looks up every required id in a fixed order, and either
 * builds an instance holding all of them or throws a NullPointerException naming the first id it
 * could not find. Once built, an instance never changes, because each field is final and is set
 * only in the private constructor.
 */
package hik.isee.vmsphone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import hik.isee.basic.widget.round.RoundTextView;
import hik.isee.vmsphone.R;

/**
 * Holds one reference per required view in the layout, plus the root that was passed to bind. The
 * constructor is private, so instances come only from bind, or from inflate, which calls it.
 * Because bind checks every lookup for null before constructing, every field of a built instance
 * is non-null. Holding the binding keeps every one of these views reachable for as long as the
 * binding itself is reachable.
 */
public final class VmsViewPreviewAutoHideControlBinding implements ViewBinding {
    /**
     * Private and exposed only through getRoot. It is whatever view was handed to bind, not
     * necessarily the top of the inflated layout: after inflate it is the parent the layout was
     * added to.
     */
    @NonNull
    private final View rootView;
    /**
     * Capitalised unlike the other fields, matching its id, and so it sorts first in bind's lookup
     * order. Like every ViewStub field here, it refers to the stub itself. Once a stub is inflated
     * it removes itself from its parent, so this reference then points at a view no longer in the
     * hierarchy, and inflating that stub a second time fails.
     */
    @NonNull
    public final ViewStub MoreSetStub;
    @NonNull
    public final ImageView backButton;
    /**
     * Typed as plain View, so bind stores whatever view carries this id without a cast; any view
     * class in the layout is accepted here.
     */
    @NonNull
    public final View bottomBg;
    @NonNull
    public final ConstraintLayout bottomLayout;
    @NonNull
    public final TextView cameraName;
    @NonNull
    public final ImageView collectButton;
    @NonNull
    public final ImageView enterPiP;
    /**
     * A RoundTextView rather than a platform TextView. bind casts the looked-up view to this type,
     * so the layout must use RoundTextView or a subclass for this id, or bind fails with a
     * ClassCastException.
     */
    @NonNull
    public final RoundTextView exit3DEnlarge;
    @NonNull
    public final ImageView landCaptureButton;
    @NonNull
    public final ImageView landEnlargeButton;
    @NonNull
    public final ImageView landFishEyeButton;
    @NonNull
    public final ImageView landPtzButton;
    @NonNull
    public final ImageView landRecordButton;
    @NonNull
    public final ImageView landTalkButton;
    @NonNull
    public final ImageView moreSetButton;
    /**
     * Every multi-prefixed field has a counterpart of the same view type without that prefix, for
     * example multiBottomBg with bottomBg, multiCaptureButton with landCaptureButton and
     * multiMoreSetStub with MoreSetStub. Both members of each pair are required, since bind fails
     * if either is absent, so the layout has to contain both sets at once.
     */
    @NonNull
    public final View multiBottomBg;
    @NonNull
    public final ConstraintLayout multiBottomLayout;
    @NonNull
    public final ImageView multiCaptureButton;
    @NonNull
    public final ImageView multiCollectButton;
    @NonNull
    public final ImageView multiEnlargeButton;
    @NonNull
    public final ImageView multiFishEyeButton;
    @NonNull
    public final ViewStub multiMoreSetStub;
    @NonNull
    public final TextView multiNetSpeedText;
    @NonNull
    public final TextView multiPageText;
    @NonNull
    public final ImageView multiPortraitButton;
    @NonNull
    public final ImageView multiPtzButton;
    @NonNull
    public final ViewStub multiQualityLayoutStub;
    @NonNull
    public final TextView multiQualityText;
    @NonNull
    public final ImageView multiRecordButton;
    @NonNull
    public final ImageView multiSoundButton;
    @NonNull
    public final ImageView multiStopButton;
    @NonNull
    public final ImageView multiTalkButton;
    @NonNull
    public final ViewStub multiWindowModeViewStub;
    @NonNull
    public final TextView netSpeedText;
    @NonNull
    public final TextView pageText;
    @NonNull
    public final ImageView portraitButton;
    /**
     * One of three net speed text fields, alongside netSpeedText and multiNetSpeedText. Each has
     * its own id and is bound to a separate view, so setting the text of one leaves the other two
     * unchanged.
     */
    @NonNull
    public final TextView portraitNetSpeedText;
    /**
     * A ConstraintLayout Guideline, which draws nothing and serves only as an anchor that other
     * views can be constrained to. Changing its position through its layout params moves every
     * view constrained against it.
     */
    @NonNull
    public final Guideline qualityLayoutGuide;
    @NonNull
    public final ViewStub qualityLayoutStub;
    @NonNull
    public final TextView qualityText;
    @NonNull
    public final ImageView resourceButton;
    @NonNull
    public final ImageView soundButton;
    @NonNull
    public final ImageView stopButton;
    /**
     * A ViewStub like MoreSetStub. This field stays the stub after inflation, so the view it
     * inflates into has to be taken from the value the stub's inflate call returns, not from this
     * field.
     */
    @NonNull
    public final ViewStub talkFailedStub;
    /**
     * The only LinearLayout in the binding; the cast in bind requires that class or a subclass at
     * this id.
     */
    @NonNull
    public final LinearLayout topLayout;
    @NonNull
    public final ImageView windowModeButton;
    @NonNull
    public final ViewStub windowModeViewStub;

    /**
     * Satisfies ViewBinding by returning the view bind received. When the binding came from
     * inflate, this is the caller's own parent container, not a separate view created for this
     * layout.
     */
    @NonNull
    @Override // androidx.viewbinding.ViewBinding
    public View getRoot() {
        return this.rootView;
    }

    /**
     * Takes the root followed by the 47 views in the same order as the fields, and stores each one
     * unchanged. The arguments are positional and many share a type, so two ImageView arguments
     * swapped at the call in bind would still compile but wire the wrong view to a field. Keep the
     * parameter list, the assignments and the call in bind in matching order.
     */
    private VmsViewPreviewAutoHideControlBinding(@NonNull View rootView, @NonNull ViewStub MoreSetStub, @NonNull ImageView backButton, @NonNull View bottomBg, @NonNull ConstraintLayout bottomLayout, @NonNull TextView cameraName, @NonNull ImageView collectButton, @NonNull ImageView enterPiP, @NonNull RoundTextView exit3DEnlarge, @NonNull ImageView landCaptureButton, @NonNull ImageView landEnlargeButton, @NonNull ImageView landFishEyeButton, @NonNull ImageView landPtzButton, @NonNull ImageView landRecordButton, @NonNull ImageView landTalkButton, @NonNull ImageView moreSetButton, @NonNull View multiBottomBg, @NonNull ConstraintLayout multiBottomLayout, @NonNull ImageView multiCaptureButton, @NonNull ImageView multiCollectButton, @NonNull ImageView multiEnlargeButton, @NonNull ImageView multiFishEyeButton, @NonNull ViewStub multiMoreSetStub, @NonNull TextView multiNetSpeedText, @NonNull TextView multiPageText, @NonNull ImageView multiPortraitButton, @NonNull ImageView multiPtzButton, @NonNull ViewStub multiQualityLayoutStub, @NonNull TextView multiQualityText, @NonNull ImageView multiRecordButton, @NonNull ImageView multiSoundButton, @NonNull ImageView multiStopButton, @NonNull ImageView multiTalkButton, @NonNull ViewStub multiWindowModeViewStub, @NonNull TextView netSpeedText, @NonNull TextView pageText, @NonNull ImageView portraitButton, @NonNull TextView portraitNetSpeedText, @NonNull Guideline qualityLayoutGuide, @NonNull ViewStub qualityLayoutStub, @NonNull TextView qualityText, @NonNull ImageView resourceButton, @NonNull ImageView soundButton, @NonNull ImageView stopButton, @NonNull ViewStub talkFailedStub, @NonNull LinearLayout topLayout, @NonNull ImageView windowModeButton, @NonNull ViewStub windowModeViewStub) {
        this.rootView = rootView;
        this.MoreSetStub = MoreSetStub;
        this.backButton = backButton;
        this.bottomBg = bottomBg;
        this.bottomLayout = bottomLayout;
        this.cameraName = cameraName;
        this.collectButton = collectButton;
        this.enterPiP = enterPiP;
        this.exit3DEnlarge = exit3DEnlarge;
        this.landCaptureButton = landCaptureButton;
        this.landEnlargeButton = landEnlargeButton;
        this.landFishEyeButton = landFishEyeButton;
        this.landPtzButton = landPtzButton;
        this.landRecordButton = landRecordButton;
        this.landTalkButton = landTalkButton;
        this.moreSetButton = moreSetButton;
        this.multiBottomBg = multiBottomBg;
        this.multiBottomLayout = multiBottomLayout;
        this.multiCaptureButton = multiCaptureButton;
        this.multiCollectButton = multiCollectButton;
        this.multiEnlargeButton = multiEnlargeButton;
        this.multiFishEyeButton = multiFishEyeButton;
        this.multiMoreSetStub = multiMoreSetStub;
        this.multiNetSpeedText = multiNetSpeedText;
        this.multiPageText = multiPageText;
        this.multiPortraitButton = multiPortraitButton;
        this.multiPtzButton = multiPtzButton;
        this.multiQualityLayoutStub = multiQualityLayoutStub;
        this.multiQualityText = multiQualityText;
        this.multiRecordButton = multiRecordButton;
        this.multiSoundButton = multiSoundButton;
        this.multiStopButton = multiStopButton;
        this.multiTalkButton = multiTalkButton;
        this.multiWindowModeViewStub = multiWindowModeViewStub;
        this.netSpeedText = netSpeedText;
        this.pageText = pageText;
        this.portraitButton = portraitButton;
        this.portraitNetSpeedText = portraitNetSpeedText;
        this.qualityLayoutGuide = qualityLayoutGuide;
        this.qualityLayoutStub = qualityLayoutStub;
        this.qualityText = qualityText;
        this.resourceButton = resourceButton;
        this.soundButton = soundButton;
        this.stopButton = stopButton;
        this.talkFailedStub = talkFailedStub;
        this.topLayout = topLayout;
        this.windowModeButton = windowModeButton;
        this.windowModeViewStub = windowModeViewStub;
    }

    /**
     * Adds the layout's views to parent and binds them in one step. There is no attach flag: the
     * views are always attached to parent, and the binding is built by searching parent. If parent
     * already contains another view with one of these ids earlier in the tree, findViewById may
     * return that view instead.
     */
    @NonNull
    public static VmsViewPreviewAutoHideControlBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // The parameter is annotated NonNull, but the annotation is not enforced at run time. A
        // null parent is therefore rejected here, before anything is inflated, with a
        // NullPointerException whose message is just "parent".
        if (parent != null) {
            // The two-argument inflate attaches the new views to parent whenever parent is
            // non-null, which the check above guarantees. Its return value is parent itself, so it
            // is not kept.
            inflater.inflate(R.layout.vms_view_preview_auto_hide_control, parent);
            // If a required id is missing, bind throws after the views have already been added to
            // parent, and they stay attached there.
            return bind(parent);
        }
        throw new NullPointerException("parent");
    }

    @NonNull
    public static VmsViewPreviewAutoHideControlBinding bind(@NonNull View rootView) {
        // Declared up front because these two are assigned inside the if conditions below rather
        // than on their own lines. They need no cast, since their fields are plain View.
        View bottomBg;
        View multiBottomBg;
        // id always holds the view id looked up last, so the error names the missing view
        int id = R.id.MoreSetStub;
        // findViewById checks rootView itself and then its descendants, returning the first view
        // with this id, or null. The cast is checked only at run time: a view of another class at
        // this id throws ClassCastException here, not the missing-view NullPointerException. A
        // null result passes the cast unchanged.
        ViewStub MoreSetStub = (ViewStub) rootView.findViewById(id);
        if (MoreSetStub != null) {
            id = R.id.backButton;
            ImageView backButton = (ImageView) rootView.findViewById(id);
            // Two lookups share one condition, and && stops at the first false operand. Trace: if
            // backButton is null, the bottomBg assignment never runs, id still holds
            // R.id.backButton, and the error names backButton. If backButton is found but bottomBg
            // is not, id was set to R.id.bottomBg inside the condition before that lookup, so the
            // error names bottomBg.
            if (backButton != null && (bottomBg = rootView.findViewById((id = R.id.bottomBg))) != null) {
                id = R.id.bottomLayout;
                ConstraintLayout bottomLayout = (ConstraintLayout) rootView.findViewById(id);
                if (bottomLayout != null) {
                    id = R.id.cameraName;
                    TextView cameraName = (TextView) rootView.findViewById(id);
                    if (cameraName != null) {
                        id = R.id.collectButton;
                        ImageView collectButton = (ImageView) rootView.findViewById(id);
                        if (collectButton != null) {
                            id = R.id.enterPiP;
                            ImageView enterPiP = (ImageView) rootView.findViewById(id);
                            if (enterPiP != null) {
                                id = R.id.exit3DEnlarge;
                                RoundTextView exit3DEnlarge = (RoundTextView) rootView.findViewById(id);
                                if (exit3DEnlarge != null) {
                                    id = R.id.landCaptureButton;
                                    ImageView landCaptureButton = (ImageView) rootView.findViewById(id);
                                    if (landCaptureButton != null) {
                                        id = R.id.landEnlargeButton;
                                        ImageView landEnlargeButton = (ImageView) rootView.findViewById(id);
                                        if (landEnlargeButton != null) {
                                            id = R.id.landFishEyeButton;
                                            ImageView landFishEyeButton = (ImageView) rootView.findViewById(id);
                                            if (landFishEyeButton != null) {
                                                id = R.id.landPtzButton;
                                                ImageView landPtzButton = (ImageView) rootView.findViewById(id);
                                                if (landPtzButton != null) {
                                                    id = R.id.landRecordButton;
                                                    ImageView landRecordButton = (ImageView) rootView.findViewById(id);
                                                    if (landRecordButton != null) {
                                                        id = R.id.landTalkButton;
                                                        ImageView landTalkButton = (ImageView) rootView.findViewById(id);
                                                        if (landTalkButton != null) {
                                                            id = R.id.moreSetButton;
                                                            ImageView moreSetButton = (ImageView) rootView.findViewById(id);
                                                            // Same short-circuit pairing as backButton and
                                                            // bottomBg. A missing moreSetButton is reported
                                                            // before multiBottomBg is ever looked up, and id
                                                            // switches to R.id.multiBottomBg only when
                                                            // moreSetButton was found.
                                                            if (moreSetButton != null && (multiBottomBg = rootView.findViewById((id = R.id.multiBottomBg))) != null) {
                                                                id = R.id.multiBottomLayout;
                                                                ConstraintLayout multiBottomLayout = (ConstraintLayout) rootView.findViewById(id);
                                                                if (multiBottomLayout != null) {
                                                                    id = R.id.multiCaptureButton;
                                                                    ImageView multiCaptureButton = (ImageView) rootView.findViewById(id);
                                                                    if (multiCaptureButton != null) {
                                                                        id = R.id.multiCollectButton;
                                                                        ImageView multiCollectButton = (ImageView) rootView.findViewById(id);
                                                                        if (multiCollectButton != null) {
                                                                            id = R.id.multiEnlargeButton;
                                                                            ImageView multiEnlargeButton = (ImageView) rootView.findViewById(id);
                                                                            if (multiEnlargeButton != null) {
                                                                                id = R.id.multiFishEyeButton;
                                                                                ImageView multiFishEyeButton = (ImageView) rootView.findViewById(id);
                                                                                if (multiFishEyeButton != null) {
                                                                                    id = R.id.multiMoreSetStub;
                                                                                    ViewStub multiMoreSetStub = (ViewStub) rootView.findViewById(id);
                                                                                    if (multiMoreSetStub != null) {
                                                                                        id = R.id.multiNetSpeedText;
                                                                                        TextView multiNetSpeedText = (TextView) rootView.findViewById(id);
                                                                                        if (multiNetSpeedText != null) {
                                                                                            id = R.id.multiPageText;
                                                                                            TextView multiPageText = (TextView) rootView.findViewById(id);
                                                                                            if (multiPageText != null) {
                                                                                                id = R.id.multiPortraitButton;
                                                                                                ImageView multiPortraitButton = (ImageView) rootView.findViewById(id);
                                                                                                if (multiPortraitButton != null) {
                                                                                                    id = R.id.multiPtzButton;
                                                                                                    ImageView multiPtzButton = (ImageView) rootView.findViewById(id);
                                                                                                    if (multiPtzButton != null) {
                                                                                                        id = R.id.multiQualityLayoutStub;
                                                                                                        ViewStub multiQualityLayoutStub = (ViewStub) rootView.findViewById(id);
                                                                                                        if (multiQualityLayoutStub != null) {
                                                                                                            id = R.id.multiQualityText;
                                                                                                            TextView multiQualityText = (TextView) rootView.findViewById(id);
                                                                                                            if (multiQualityText != null) {
                                                                                                                id = R.id.multiRecordButton;
                                                                                                                ImageView multiRecordButton = (ImageView) rootView.findViewById(id);
                                                                                                                if (multiRecordButton != null) {
                                                                                                                    id = R.id.multiSoundButton;
                                                                                                                    ImageView multiSoundButton = (ImageView) rootView.findViewById(id);
                                                                                                                    if (multiSoundButton != null) {
                                                                                                                        id = R.id.multiStopButton;
                                                                                                                        ImageView multiStopButton = (ImageView) rootView.findViewById(id);
                                                                                                                        if (multiStopButton != null) {
                                                                                                                            id = R.id.multiTalkButton;
                                                                                                                            ImageView multiTalkButton = (ImageView) rootView.findViewById(id);
                                                                                                                            if (multiTalkButton != null) {
                                                                                                                                id = R.id.multiWindowModeViewStub;
                                                                                                                                ViewStub multiWindowModeViewStub = (ViewStub) rootView.findViewById(id);
                                                                                                                                if (multiWindowModeViewStub != null) {
                                                                                                                                    id = R.id.netSpeedText;
                                                                                                                                    TextView netSpeedText = (TextView) rootView.findViewById(id);
                                                                                                                                    if (netSpeedText != null) {
                                                                                                                                        id = R.id.pageText;
                                                                                                                                        TextView pageText = (TextView) rootView.findViewById(id);
                                                                                                                                        if (pageText != null) {
                                                                                                                                            id = R.id.portraitButton;
                                                                                                                                            ImageView portraitButton = (ImageView) rootView.findViewById(id);
                                                                                                                                            if (portraitButton != null) {
                                                                                                                                                id = R.id.portraitNetSpeedText;
                                                                                                                                                TextView portraitNetSpeedText = (TextView) rootView.findViewById(id);
                                                                                                                                                if (portraitNetSpeedText != null) {
                                                                                                                                                    id = R.id.qualityLayoutGuide;
                                                                                                                                                    Guideline qualityLayoutGuide = (Guideline) rootView.findViewById(id);
                                                                                                                                                    if (qualityLayoutGuide != null) {
                                                                                                                                                        id = R.id.qualityLayoutStub;
                                                                                                                                                        ViewStub qualityLayoutStub = (ViewStub) rootView.findViewById(id);
                                                                                                                                                        if (qualityLayoutStub != null) {
                                                                                                                                                            id = R.id.qualityText;
                                                                                                                                                            TextView qualityText = (TextView) rootView.findViewById(id);
                                                                                                                                                            if (qualityText != null) {
                                                                                                                                                                id = R.id.resourceButton;
                                                                                                                                                                ImageView resourceButton = (ImageView) rootView.findViewById(id);
                                                                                                                                                                if (resourceButton != null) {
                                                                                                                                                                    id = R.id.soundButton;
                                                                                                                                                                    ImageView soundButton = (ImageView) rootView.findViewById(id);
                                                                                                                                                                    if (soundButton != null) {
                                                                                                                                                                        id = R.id.stopButton;
                                                                                                                                                                        ImageView stopButton = (ImageView) rootView.findViewById(id);
                                                                                                                                                                        if (stopButton != null) {
                                                                                                                                                                            id = R.id.talkFailedStub;
                                                                                                                                                                            ViewStub talkFailedStub = (ViewStub) rootView.findViewById(id);
                                                                                                                                                                            if (talkFailedStub != null) {
                                                                                                                                                                                id = R.id.topLayout;
                                                                                                                                                                                LinearLayout topLayout = (LinearLayout) rootView.findViewById(id);
                                                                                                                                                                                if (topLayout != null) {
                                                                                                                                                                                    id = R.id.windowModeButton;
                                                                                                                                                                                    ImageView windowModeButton = (ImageView) rootView.findViewById(id);
                                                                                                                                                                                    if (windowModeButton != null) {
                                                                                                                                                                                        id = R.id.windowModeViewStub;
                                                                                                                                                                                        ViewStub windowModeViewStub = (ViewStub) rootView.findViewById(id);
                                                                                                                                                                                        if (windowModeViewStub != null) {
                                                                                                                                                                                            // Reached only when every lookup returned a view, so
                                                                                                                                                                                            // all constructor arguments are non-null; this is
                                                                                                                                                                                            // the method's single return.
                                                                                                                                                                                            return new VmsViewPreviewAutoHideControlBinding(rootView, MoreSetStub, backButton, bottomBg, bottomLayout, cameraName, collectButton, enterPiP, exit3DEnlarge, landCaptureButton, landEnlargeButton, landFishEyeButton, landPtzButton, landRecordButton, landTalkButton, moreSetButton, multiBottomBg, multiBottomLayout, multiCaptureButton, multiCollectButton, multiEnlargeButton, multiFishEyeButton, multiMoreSetStub, multiNetSpeedText, multiPageText, multiPortraitButton, multiPtzButton, multiQualityLayoutStub, multiQualityText, multiRecordButton, multiSoundButton, multiStopButton, multiTalkButton, multiWindowModeViewStub, netSpeedText, pageText, portraitButton, portraitNetSpeedText, qualityLayoutGuide, qualityLayoutStub, qualityText, resourceButton, soundButton, stopButton, talkFailedStub, topLayout, windowModeButton, windowModeViewStub);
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
        // Reached when any lookup returned null: no branch above returns, so control drops out of
        // the nest with id still set to the failing lookup. getResourceName turns that int into
        // the full package:type/entry name for the message. For example, a missing qualityText
        // yields a name ending in id/qualityText.
        String missingId = rootView.getResources().getResourceName(id);
        // Thrown rather than returning null, so bind never hands back a partly filled binding.
        // Callers see the failure as a NullPointerException whose message carries the resource
        // name.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
