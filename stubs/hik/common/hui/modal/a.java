// Stand-in for the HUI modal dialog under its shrunk name (modal.a, used by PortalReceiver): c_2 builder, C content, x button, v build, u show, p listener, e dismiss.
package hik.common.hui.modal;

import android.content.Context;
import android.view.View;

public class a extends ModalDialog {
    a(ModalDialogBuilder b) { super(b); }

    public void u() { show(); }
    public void p(View.OnClickListener... l) { setButtonListeners(l); }
    public void e() { dismiss(); }

    public static class c_2 extends ModalDialogBuilder {
        public c_2(Context context) { super(context); }
        public c_2 C(CharSequence content) { setContent(content); return this; }
        public c_2 x(CharSequence... buttons) { setButtonTexts(buttons); return this; }
        public a v() { return new a(this); }
    }
}
