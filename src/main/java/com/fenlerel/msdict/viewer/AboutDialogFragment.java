/*
 * Shows an about and registration dialog for one dictionary, whose body is an ArticleView
 * displaying a DocumentNode tree built from the dictionary's logo, product info, license status
 * and trial text. onCreateDialog first compares the requested dictionary id with the one the
 * controller has open. If they differ, it only queues an AboutDictionaryTask and returns a loading
 * dialog. Otherwise loadDictionaryInfo fills the fields, createArticleView makes the view, and
 * buildDocument assembles and installs the tree. The version and siteId fields key every
 * LicenseStore lookup, both for the status text and when the dialog is cancelled.
 */
package com.fenlerel.msdict.viewer;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.actionbarsherlock.app.SherlockDialogFragment;
import com.fenlerel.document.DocumentNode;
import com.fenlerel.document.TextAttributes;
import com.fenlerel.msdict.index.IndexException;
import com.fenlerel.msdict.viewer.core.LicenseKey;
import com.fenlerel.msdict.viewer.core.LicenseStore;
import com.fenlerel.msdict.viewer.core.ViewerController;
import com.fenlerel.msdict.viewer.views.ArticleView;

import java.util.Locale;

public class AboutDialogFragment extends SherlockDialogFragment {

    /**
     * Assigned in onCreateDialog before buildDocument runs, because buildDocument installs its
     * document into this view.
     */
    ArticleView articleView;
    /**
     * Filled by loadDictionaryInfo; buildDocument appends both nodes into its tree, and
     * applyLinkColor starts its walk at trialInfoNode.
     */
    DocumentNode productInfoNode;
    DocumentNode trialInfoNode;
    /**
     * productId, version and siteId come from loadDictionaryInfo; all three are passed to the
     * enter-key dialog.
     */
    int productId;
    int version;
    int siteId;
    /**
     * Identifies the logo image in buildDocument.
     */
    String productKey;
    /**
     * One listener per fragment instance; showEnterKeyDialog and onCreate attach it to the
     * enter-key dialog.
     */
    final KeyEnteredListener dialogListener = new AboutKeyEnteredListener(this);
    /**
     * The text node holding the license status, recorded by buildDocument.
     */
    DocumentNode primaryNode = null;

    /**
     * Looks up the dictionary id by position in the controller's article array, so dictionaryIndex
     * must lie inside that array; the dialog gets no registration prompt.
     */
    static AboutDialogFragment createForDictionary(Context context, int dictionaryIndex) {
        ViewerController ctrl = ViewerController.getInstance(context);
        return newInstance(ctrl.getArticles()[dictionaryIndex].getId(), false);
    }

    /**
     * Id and prompt flag go into the fragment arguments, which the framework keeps across
     * recreation; getDictionaryId and isRegistrationPrompt read them back under the same keys.
     */
    static AboutDialogFragment newInstance(String dictionaryId, boolean prompt) {
        AboutDialogFragment f = new AboutDialogFragment();

        Bundle args = new Bundle();
        args.putString("dictionaryId", dictionaryId);
        args.putBoolean("registrationPrompt", prompt);
        f.setArguments(args);

        return f;
    }

    /**
     * Resolves a single colour attribute from the context's theme, returning the given default
     * when it has no colour value; the TypedArray is recycled before returning.
     */
    static int getThemeColor(Context context, int attr) {
        Resources.Theme theme = context.getTheme();
        int[] attrs = { attr };
        TypedArray ta = theme.obtainStyledAttributes(attrs);
        int color = ta.getColor(ta.getIndex(0), 0x00FF0000);
        ta.recycle();
        return color;
    }

    /**
     * Inflated without attaching to container, because the caller hands the view to the
     * AlertDialog builder. One ArticleImageLoader serves as both loader and drawer. The local
     * variable shadows the field, which onCreateDialog assigns from the return value.
     */
    ArticleView createArticleView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ArticleView articleView =
                (ArticleView) inflater.inflate(LayoutIds.about_dict, container, false);

        articleView.setSelectable(false);

        // allow images in the about dialog
        ArticleImageLoader imageLoader = new ArticleImageLoader(getActivity(), getActivity().getWindowManager().getDefaultDisplay());
        articleView.setImageLoader(imageLoader);
        articleView.setImageDrawer(imageLoader);

        ActivityLinkListener linkListener = new ActivityLinkListener(this);
        articleView.setOnLinkListener(linkListener);

        return articleView;
    }

    String getDictionaryId() {
        return getArguments().getString("dictionaryId");
    }

    /**
     * Recolours only link nodes of the trial text that have property 1 and attributes; others
     * are skipped. Walks with getNext, so it continues past the trial subtree to the end of the
     * document.
     */
    void applyLinkColor(int linkColor) {
        // set the link color on the link nodes of the trial information
        for (DocumentNode pturn = trialInfoNode; pturn != null; pturn = pturn.getNext()) {
            if (pturn.getType() == DocumentNode.LINK) {
                if (pturn.getProperty(1) == null) {
                    continue;
                }
                TextAttributes txa = pturn.getAttributes();
                if (txa == null) {
                    continue;
                }
                txa.color = linkColor;
            }
        }

    }

    /**
     * Needs loadDictionaryInfo and createArticleView to have run first, since it reads productKey,
     * both info nodes and articleView. Order of the tree: centred logo, styled product info,
     * paragraph, centred license text, paragraph, italic trial info, paragraph.
     */
    void buildDocument(Context context) {
        DocumentNode pdocument = DocumentNode.create(DocumentNode.DOCUMENT);

        // logo
        DocumentNode palign = pdocument.appendChild(DocumentNode.ALIGN);
        TextAttributes pattrs = TextAttributes.create();
        pattrs.align = 2; // align center
        pattrs.flags = TextAttributes.FLAG_MULTICOLOR;
        palign.setAttributes(pattrs);

        DocumentNode pimage = palign.appendChild(DocumentNode.IMAGE);
        pimage.setImage(4, productKey);

        // document header
        pattrs = TextAttributes.create();
        pattrs.marginUnits = 2; // margins absolute
        pattrs.align = 2; // align center
        pattrs.marginTop = 2;
        pattrs.marginBottom = 2;
        pattrs.marginLeft = 2;
        pattrs.marginRight = 2;
        pattrs.flags = TextAttributes.FLAG_BOLD | TextAttributes.FLAG_MULTICOLOR | TextAttributes.FLAG_ITALIC;
        DocumentNode pturn = pdocument.append(productInfoNode);
        pturn.setAttributes(pattrs);

        pdocument.appendChild(DocumentNode.PARAGRAPH);

        // actual information
        pattrs = TextAttributes.create();
        pattrs.align = 2; // align center
        pattrs.flags = TextAttributes.FLAG_MULTICOLOR;
        palign = pdocument.appendChild(DocumentNode.SPAN);
        palign.setAttributes(pattrs);
        pturn = palign.appendChild(DocumentNode.TEXT);
        String licenseVariant = getLicenseText();
        pturn.setText(licenseVariant);
        primaryNode = pturn;

        // extra information
        pdocument.appendChild(DocumentNode.PARAGRAPH);

        pattrs = TextAttributes.create();
        pattrs.marginTop = 2;
        pattrs.marginBottom = 2;
        pattrs.marginRight = 2;
        pattrs.marginLeft = 2;
        pattrs.flags = TextAttributes.FLAG_ITALIC;
        pturn = pdocument.append(trialInfoNode);
        pturn.setAttributes(pattrs);

        pdocument.appendChild(DocumentNode.PARAGRAPH);

        // fonts
        pattrs = TextAttributes.create();
        // The colour set here is replaced just below by the theme's secondary text colour; only
        // the small-font flag from this block stays.
        pattrs.color = 16777215L;
        pattrs.flags = TextAttributes.FLAG_SMALL;
        pdocument.setAttributes(pattrs);

        // apply the system secondary text color to the document
        pdocument.getAttributes().color = getThemeColor(context,
                android.R.attr.textColorSecondary);

        // Link colours are applied after setDocument, by editing the TextAttributes of nodes
        // already inside the installed tree.
        articleView.setDocument(pdocument);
        applyLinkColor(getThemeColor(context, android.R.attr.textColorLink));
    }

    boolean isRegistrationPrompt() {
        return getArguments().getBoolean("registrationPrompt");
    }


    /**
     * Product and site ids come from the controller's license key when getIndex returns one,
     * otherwise from the fields. Locale.US keeps the numbers in ASCII digits on any device locale.
     * The registration id fills the IMEI parameter, and the explicit positions %6$s and %7$s pick
     * the device and manufacturer names.
     */
    protected String buildAboutUrl() {
        int pid = productId;
        int pida = siteId;
        LicenseKey licenseKey = ViewerController.getInstance((Context)getActivity()).getIndex();

        if(licenseKey != null) {
        	pid = licenseKey.getProductId();
        	pida = licenseKey.getSiteId();
        }
        Locale locale = Locale.US;
        String uid = LicenseStore.getRegistrationId(getActivity());
        String url = "http://www.dictionary-vendor.example/getproductname.asp?PID=%d&Version=%d&SiteID=%d&Platform=%s&IMEI=%s&Device=%6$s&Manufacturer=%7$s";
        return String.format(locale, url,
                pid, (byte) 7, pida, "Android", uid, getDeviceName(), getManufacturerName());
    }

    /**
     * Reads Build.DEVICE by reflection; any Throwable, including a missing field, leaves the
     * result as Unknown.
     */
    String getDeviceName() {
        String deviceName = "Unknown";
        try {
            deviceName = (String)Build.class.getField("DEVICE").get(null);
        } catch (Throwable exc) {
        }
        return deviceName;
    }

    /**
     * Same reflective pattern for Build.MANUFACTURER.
     */
    String getManufacturerName() {
        String mfrName = "Unknown";
        try {
            mfrName = (String)Build.class.getField("MANUFACTURER").get(null);
        } catch (Throwable exc) {
        }
        return mfrName;
    }

    /**
     * startActivity throws ActivityNotFoundException if nothing can handle the ACTION_VIEW intent.
     */
    void openAboutUrl() {
        // prepare URL
        String url = buildAboutUrl();

        // open in default browser
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        startActivity(intent);
    }

    /**
     * Shown under the enter-key tag, which onCreate uses to find the dialog again after
     * recreation.
     */
    void showEnterKeyDialog() {
        EnterKeyDialogFragment dialog =
                EnterKeyDialogFragment.newInstance(productId, version, siteId);
        dialog.show(getFragmentManager(), "enter-key");
        dialog.setCallback(dialogListener);
    }

    /**
     * Three outcomes: if unlocked, the registered label. Otherwise the remaining days pick the
     * label: 0 or fewer gives the no-trial label, and 5, for example, is formatted into the
     * trial-period string.
     */
    String getLicenseText() {
        LicenseStore reg = LicenseStore.getInstance(getActivity());
        String text;
        if (reg.isUnlocked(version, siteId)) {
            text = getString(StringResources.label_about_registered_product);
        } else {
            // get the days remaining info
            int days = reg.getDaysLeft(version, siteId);

            // get the specific string depending on remaining days
            if (days <= 0) { // trial ended
                text = getString(StringResources.label_about_no_trial);
            } else { // still in trial, print days remaining
                text = String.format(getString(StringResources.label_about_trial_period), days);
            }
        }
        return text;
    }

    /**
     * Copies the controller's values for its open dictionary; onCreateDialog calls it only after
     * checking that this is the requested dictionary. An IndexException from the controller
     * propagates to the caller.
     */
    void loadDictionaryInfo() throws IndexException {
        ViewerController ctrl = ViewerController.getInstance(getActivity());
        productId = ctrl.getZoom();
        version = ctrl.getPosition();
        siteId = ctrl.getCount();
        productInfoNode = ctrl.getProductInfo();
        trialInfoNode = ctrl.getTrialInfo();
        productKey = ctrl.getLogoKey();
    }

    /**
     * Finishes the host activity only when the license is neither unlocked nor has days left, so
     * cancelling during a trial or after registration only closes the dialog. getActivity is
     * checked because it returns null once the fragment is detached.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        // finish the activity if the dictionary is neither unlocked nor in trial
        LicenseStore reg = LicenseStore.getInstance(getActivity());
        if (!reg.isUnlocked(version, siteId)) {
            int daysLeft = reg.getDaysLeft(version, siteId);
            if (daysLeft <= 0) {
                if (getActivity() != null) {
                    getActivity().finish();
                }
            }
        }
    }

    /**
     * The FragmentManager restores a showing enter-key dialog, but dialogListener belongs to this
     * new fragment instance, so it is attached again here.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // reattach the callback to an Enter Key dialog that is already shown
        EnterKeyDialogFragment dialog = (EnterKeyDialogFragment) getFragmentManager().findFragmentByTag("enter-key");
        if (dialog != null) {
            dialog.setCallback(dialogListener);
        }
    }

    /**
     * Three paths: a loading dialog while another dictionary is open, a plain about dialog with
     * Close, or the registration prompt with Register, Buy and Close.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Context context = MSDictApp.getContext(getActivity());
        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        // if it is not the currently opened article/index, show the loading
        // dialog
        ViewerController ctrl = ViewerController.getInstance(getActivity());
        if (!getDictionaryId().equals(
                ctrl.getDictionaryUrl())) {
            // post new handler
            AboutDictionaryTask handler =
                    new AboutDictionaryTask(this, getDictionaryId());
            ctrl.addHandler(handler);

            builder.setTitle(StringResources.label_loading);
            builder.setNeutralButton(StringResources.btn_close, null);
            return builder.create();
        }

        // build and display the dialog context
        try {
            loadDictionaryInfo();
        } catch (IndexException e) {
            e.printStackTrace();
            return null;
        }

        // Must precede buildDocument, which calls setDocument on articleView.
        articleView = createArticleView(
                (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)
                , null, savedInstanceState);
        builder.setView(articleView);
        buildDocument(context);

        if (!this.isRegistrationPrompt()) {
            builder.setNeutralButton(StringResources.btn_close, null);
            return builder.create();
        }
        // Register and Buy get null listeners here, Close uses DialogCancelListener, and a
        // DialogShowListener is attached to the built dialog.
        builder.setPositiveButton(StringResources.btn_register, null);
        builder.setNeutralButton(StringResources.btn_buy, null);
        builder.setNegativeButton(StringResources.btn_close, new DialogCancelListener(this));

        AlertDialog dialog = builder.create();
        dialog.setOnShowListener(new DialogShowListener(this));
        return dialog;
    }
}
