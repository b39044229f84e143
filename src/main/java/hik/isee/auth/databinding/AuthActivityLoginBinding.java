/*
 * Collects the nineteen views of the login layout into typed fields so the screen needs no lookups
 * of its own. Both inflate overloads end in bind, which searches by id in declaration order and
 * aborts with NullPointerException at the first missing one. findViewById also finds hidden views,
 * so the verification-code and secondary-server rows may be shown or hidden freely, but each must
 * stay in the layout or bind fails. The constructor is private, so every instance has passed that
 * check.
 */
package hik.isee.auth.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import hik.isee.auth.R;
import hik.isee.auth.widget.LoginClearEditText;

/** Binds the views of R.layout.auth_activity_login, whose root is a ScrollView. */
public final class AuthActivityLoginBinding implements ViewBinding {
  /**
   * ScrollView root returned by getRoot; bind casts the view passed to it into this type.
   */
  @NonNull
  private final ScrollView rootView;

  /**
   * Typed as LoginClearEditText rather than EditText; bind assigns the lookup result to that type,
   * so the XML tag must be that class or a subclass or a ClassCastException follows.
   */
  @NonNull
  public final LoginClearEditText userNameEdit;

  @NonNull
  public final LoginClearEditText passwordEdit;

  @NonNull
  public final LinearLayout verifyCodeLayout;

  @NonNull
  public final EditText verifyCodeEdit;

  @NonNull
  public final ImageView verifyCodeImage;

  /**
   * Main and sub server hosts and ports are four separate EditTexts; the binding only holds them
   * and never reads or checks their text.
   */
  @NonNull
  public final EditText mainServerHostEdit;

  @NonNull
  public final EditText subServerHostEdit;

  @NonNull
  public final EditText mainServerPortEdit;

  @NonNull
  public final EditText subServerPortEdit;

  @NonNull
  public final LinearLayout serverInfoSetLayout;

  @NonNull
  public final ImageView serverInfoSetArrow;

  @NonNull
  public final LinearLayout serverInfoSetToggle;

  @NonNull
  public final LinearLayout subServerLayout;

  @NonNull
  public final ImageView deleteSubServer;

  @NonNull
  public final TextView addServerInfo;

  @NonNull
  public final TextView portalWebEntry;

  @NonNull
  public final Button signInButton;

  @NonNull
  public final CheckBox agreeCheckBox;

  @NonNull
  public final TextView loginAgreementText;

  /**
   * Private: instances come only from bind, after all nineteen views were found.
   */
  private AuthActivityLoginBinding(@NonNull ScrollView rootView, @NonNull LoginClearEditText userNameEdit, @NonNull LoginClearEditText passwordEdit, @NonNull LinearLayout verifyCodeLayout, @NonNull EditText verifyCodeEdit, @NonNull ImageView verifyCodeImage, @NonNull EditText mainServerHostEdit, @NonNull EditText subServerHostEdit, @NonNull EditText mainServerPortEdit, @NonNull EditText subServerPortEdit, @NonNull LinearLayout serverInfoSetLayout, @NonNull ImageView serverInfoSetArrow, @NonNull LinearLayout serverInfoSetToggle, @NonNull LinearLayout subServerLayout, @NonNull ImageView deleteSubServer, @NonNull TextView addServerInfo, @NonNull TextView portalWebEntry, @NonNull Button signInButton, @NonNull CheckBox agreeCheckBox, @NonNull TextView loginAgreementText) {
    this.rootView = rootView;
    this.userNameEdit = userNameEdit;
    this.passwordEdit = passwordEdit;
    this.verifyCodeLayout = verifyCodeLayout;
    this.verifyCodeEdit = verifyCodeEdit;
    this.verifyCodeImage = verifyCodeImage;
    this.mainServerHostEdit = mainServerHostEdit;
    this.subServerHostEdit = subServerHostEdit;
    this.mainServerPortEdit = mainServerPortEdit;
    this.subServerPortEdit = subServerPortEdit;
    this.serverInfoSetLayout = serverInfoSetLayout;
    this.serverInfoSetArrow = serverInfoSetArrow;
    this.serverInfoSetToggle = serverInfoSetToggle;
    this.subServerLayout = subServerLayout;
    this.deleteSubServer = deleteSubServer;
    this.addServerInfo = addServerInfo;
    this.portalWebEntry = portalWebEntry;
    this.signInButton = signInButton;
    this.agreeCheckBox = agreeCheckBox;
    this.loginAgreementText = loginAgreementText;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static AuthActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root element's layout_ attributes get no LayoutParams to
    // fill; the three-argument form with a parent keeps them.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AuthActivityLoginBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToParent is never forwarded to the inflater; the root is added by hand afterwards, so
    // a null parent with attachToParent true throws on addView.
    View root = inflater.inflate(R.layout.auth_activity_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AuthActivityLoginBinding bind(@NonNull View rootView) {
    int id;
    // Labelled block: a failed lookup breaks out with id left on the missing view, and the code
    // after the block reports it.
    missingId: {
      // Order decides only which id is reported: if several views are missing, the message names
      // the first in this sequence.
      id = R.id.userNameEdit;
      LoginClearEditText userNameEdit = rootView.findViewById(id);
      if (userNameEdit == null) {
        break missingId;
      }

      id = R.id.passwordEdit;
      LoginClearEditText passwordEdit = rootView.findViewById(id);
      if (passwordEdit == null) {
        break missingId;
      }

      id = R.id.verifyCodeLayout;
      LinearLayout verifyCodeLayout = rootView.findViewById(id);
      if (verifyCodeLayout == null) {
        break missingId;
      }

      id = R.id.verifyCodeEdit;
      EditText verifyCodeEdit = rootView.findViewById(id);
      if (verifyCodeEdit == null) {
        break missingId;
      }

      id = R.id.verifyCodeImage;
      ImageView verifyCodeImage = rootView.findViewById(id);
      if (verifyCodeImage == null) {
        break missingId;
      }

      id = R.id.mainServerHostEdit;
      EditText mainServerHostEdit = rootView.findViewById(id);
      if (mainServerHostEdit == null) {
        break missingId;
      }

      id = R.id.subServerHostEdit;
      EditText subServerHostEdit = rootView.findViewById(id);
      if (subServerHostEdit == null) {
        break missingId;
      }

      id = R.id.mainServerPortEdit;
      EditText mainServerPortEdit = rootView.findViewById(id);
      if (mainServerPortEdit == null) {
        break missingId;
      }

      id = R.id.subServerPortEdit;
      EditText subServerPortEdit = rootView.findViewById(id);
      if (subServerPortEdit == null) {
        break missingId;
      }

      id = R.id.serverInfoSetLayout;
      LinearLayout serverInfoSetLayout = rootView.findViewById(id);
      if (serverInfoSetLayout == null) {
        break missingId;
      }

      id = R.id.serverInfoSetArrow;
      ImageView serverInfoSetArrow = rootView.findViewById(id);
      if (serverInfoSetArrow == null) {
        break missingId;
      }

      id = R.id.serverInfoSetToggle;
      LinearLayout serverInfoSetToggle = rootView.findViewById(id);
      if (serverInfoSetToggle == null) {
        break missingId;
      }

      id = R.id.subServerLayout;
      LinearLayout subServerLayout = rootView.findViewById(id);
      if (subServerLayout == null) {
        break missingId;
      }

      id = R.id.deleteSubServer;
      ImageView deleteSubServer = rootView.findViewById(id);
      if (deleteSubServer == null) {
        break missingId;
      }

      id = R.id.addServerInfo;
      TextView addServerInfo = rootView.findViewById(id);
      if (addServerInfo == null) {
        break missingId;
      }

      id = R.id.portalWebEntry;
      TextView portalWebEntry = rootView.findViewById(id);
      if (portalWebEntry == null) {
        break missingId;
      }

      id = R.id.signInButton;
      Button signInButton = rootView.findViewById(id);
      if (signInButton == null) {
        break missingId;
      }

      id = R.id.agreeCheckBox;
      CheckBox agreeCheckBox = rootView.findViewById(id);
      if (agreeCheckBox == null) {
        break missingId;
      }

      id = R.id.loginAgreementText;
      TextView loginAgreementText = rootView.findViewById(id);
      if (loginAgreementText == null) {
        break missingId;
      }

      // Reached only when all nineteen lookups succeeded; the ScrollView cast throws
      // ClassCastException if bind gets a root of another type.
      return new AuthActivityLoginBinding((ScrollView) rootView, userNameEdit, passwordEdit, verifyCodeLayout, verifyCodeEdit, verifyCodeImage, mainServerHostEdit, subServerHostEdit, mainServerPortEdit, subServerPortEdit, serverInfoSetLayout, serverInfoSetArrow, serverInfoSetToggle, subServerLayout, deleteSubServer, addServerInfo, portalWebEntry, signInButton, agreeCheckBox, loginAgreementText);
    }
    // Resolves the int id to its full package:type/entry name for the message; getResourceName
    // throws Resources.NotFoundException if the id has no name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
