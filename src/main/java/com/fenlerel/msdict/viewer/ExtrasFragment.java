/*
 * Builds the extras screen, a column of tappable items for the word of the day, the bundled user
 * guide, more products, flashcards, per-dictionary about entries and the app about dialog. Each
 * item gets a small listener that calls back into one of this fragment's show or open methods.
 * Those methods start activities, post a handler to the shared ViewerController or show a dialog.
 * Optional items appear only when their resources exist.
 */
package com.fenlerel.msdict.viewer;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragment;
import com.fenlerel.msdict.viewer.core.ViewerController;
import com.fenlerel.msdict.viewer.views.ExtrasContainer;

import java.io.IOException;
import java.io.InputStream;
import java.util.Random;

public class ExtrasFragment extends SherlockFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.extras, container, false);
		
		ExtrasContainer extras = (ExtrasContainer)root.findViewById(R.id.extras_container);
		
		String word = ViewerController.getInstance(getActivity()).getWordOfTheDay();
		// With no word of the day, the first item falls back to the daily-word label.
		String text = word != null ? word : getString(R.string.menu_daily);
		extras.addItem(text, getString(R.string.description_daily), 
				BitmapFactory.decodeResource(getResources(), R.drawable.ic_extras_daily), false).setOnClickListener(new DailyClickListener(this));
		
		AssetManager assets = getActivity().getAssets();
		
		// The stream is opened only to test whether the user guide asset is bundled; if opening
		// throws, the item is left out.
		try {
			InputStream s = assets.open("userguide/userguide.html");
			if (s != null) {
				s.close();
				extras.addItem(getString(R.string.menu_user_guide), null, 
						BitmapFactory.decodeResource(getResources(), R.drawable.ic_extras_userguide), true).setOnClickListener(new UserGuideClickListener(this));
			}
		} catch (IOException e) {}
		
		// The more-products item needs at least one link to try.
		if (MoreProducts.links != null && MoreProducts.links.length > 0) {
			extras.addItem(getString(R.string.menu_more_products), getString(R.string.description_more_products), 
					BitmapFactory.decodeResource(getResources(), R.drawable.ic_extras_shop), true).setOnClickListener(new MoreProductsClickListener(this));
		}
		
		extras.addItem(getString(R.string.menu_flashcards), getString(R.string.description_flashcards), 
				BitmapFactory.decodeResource(getResources(), R.drawable.ic_document), true).setOnClickListener(new FlashcardsClickListener(this));
		
		// About items for the dictionaries go between flashcards and the app about item.
		populateExtras(extras);
		
		extras.addItem(getString(R.string.menu_about_msdict), null, 
				BitmapFactory.decodeResource(getResources(), R.drawable.ic_extras_about), true).setOnClickListener(new AboutClickListener(this));

		return root;
	}
	
	void showFlashcards() {
		startActivity(new Intent(getActivity(), FlashcardActivity.class));
	}
	
	void showUserGuide() {
		Intent i = new Intent(getActivity(), UserGuideActivity.class);
		startActivity(i);
	}
	
	void showDailyWord() {
		ViewerController ctl = ViewerController.getInstance(getActivity());

		// Seeding with the day key repeats the same dictionary and index choice all day, for the
		// same article list and word count, so repeated taps show one word until the day changes.
		DailyRandomArticle task = new DailyRandomArticle(this, ctl.getArticles(), new Random(RandomArticleSource.currentDayKey()));
		
		// The handler runs through the controller, and DailyRandomArticle reports the chosen link
		// from its onCancel.
		ViewerController.getInstance(getActivity()).addHandler(task);
	}
	
	void showDictionaryAbout(int idx) {
		AboutDialogFragment f = AboutDialogFragment.createForDictionary(getActivity(), idx);
		
		f.show(getFragmentManager(), null);
	}
	
	/**
	 * Adds one about item, labelled with the app name and opening index 0, when every dictionary
	 * shares the first one's source and target languages; otherwise it adds one item per
	 * dictionary, named after it. With no dictionaries nothing is added.
	 */
	void populateExtras(ExtrasContainer extras) {
		ViewerController ctl = ViewerController.getInstance(getActivity());
		
		DictionaryInfo[] infos = ctl.getArticles();
		if (infos == null || infos.length == 0) {return;}
		
		int sourceLang = infos[0].getSourceLanguage();
		int targetLang = infos[0].getTargetLanguage();
		
		boolean sameLang = true;
		// Starts at 1 because index 0 supplies the reference language pair.
		for (int i = 1; i < infos.length; ++i) {
			if (sourceLang != infos[i].getSourceLanguage() 
					|| targetLang != infos[i].getTargetLanguage()) {
				sameLang = false;
				break;
			}
		}
		
		if (sameLang) {
			extras.addItem(getString(R.string.menu_about_this_title, getString(R.string.app_full_name)), null, 
					BitmapFactory.decodeResource(getResources(), R.drawable.ic_extras_about), true).setOnClickListener(new AboutItemClickListener(this, 0));
		} else {
			for (int i = 0; i < infos.length; ++i) {
				extras.addItem(getString(R.string.menu_about_this_title, infos[i].getName()), null, 
						BitmapFactory.decodeResource(getResources(), R.drawable.ic_extras_about), true).setOnClickListener(new AboutItemClickListener(this, i));
				
				if (sameLang) {
					break;
				}
			}
		}
	}
	
	/**
	 * Stops at the first link whose view intent starts without throwing, for example when no app
	 * can handle an earlier link.
	 */
	void openMoreProducts() {
		// try each link in turn until one can be opened
		for (int i = 0; i < MoreProducts.links.length; ++i) {
			try {
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(MoreProducts.links[i])));
				break;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	void showAboutDialog() {
		// The version comes from the package manager; a lookup failure leaves it empty so the
		// label still shows.
		Context ctx = MSDictApp.getContext(getActivity());
		
		String version;
		
		try {
			PackageInfo info = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0);
			
			version = info.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			version = "";
		}
		
		View view = View.inflate(ctx, R.layout.about, null);
		
		TextView versionView = (TextView)view.findViewById(R.id.version);
		versionView.setText(getString(R.string.label_version) + " " + version);
		
		// Without links the more-products and site lines are hidden; an empty array still shows
		// them.
		if (MoreProducts.links == null) {
			view.findViewById(R.id.for_more_products).setVisibility(View.GONE);
			view.findViewById(R.id.fenlerel_site).setVisibility(View.GONE);
		}
		
		AlertDialog.Builder builder = new AlertDialog.Builder(ctx);

		// A null listener makes the close button just dismiss the dialog.
		builder.setPositiveButton(R.string.btn_close, null);

		builder.setView(view);
		builder.show();
	}
}
