/*
 * Runs a dictionary screen. onResume loads word entries from SQLite into allEntries and shows
 * those of type below 2 in mainList. Tapping a type-1 entry swaps the list to that entry plus the
 * type-2 entries right after it ("mode two"). Tapping any other entry loads its HTML page from the
 * english asset folder into webView. A toolbar SearchView fills searchList, and onBackPressed
 * walks back through page, mode two, search list and exit. Pages read are counted in preferences
 * to open the purchase screen, a license check runs when the app is not validated or was last
 * checked over 30 days ago, and PageHistory keeps recent entry indexes for the back menu item.
 */
package online.dalvalor.astrodico2;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import b.b.a.c.a.d;

import app.dico.CancelDialogListener;
import app.dico.CloseDialogListener;
import app.dico.DicoDatabaseHelper;
import app.dico.DicoEntry;
import app.dico.DicoItemClickListener;
import app.dico.DicoListAdapter;
import app.dico.DontShowAgainListener;
import app.dico.MarketClickListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class MainActivity extends AppCompatActivity {

	// Placeholder salt for the license obfuscator; replace with the app's own values.
    public static final byte[] SALT = new byte[]{
            0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0
    };

	/**
	 * Used only in onBackPressed: the rating dialog appears once the apprater counter reaches 3
	 * and at least DAYS_UNTIL_PROMPT days have passed since its first recorded time.
	 */
	private static final int LAUNCHES_UNTIL_PROMPT = 3 ;
	private static final int DAYS_UNTIL_PROMPT = 8 ;

	/**
	 * Today's date, read once in onCreate; month is 1-based because Calendar.MONTH is shifted by
	 * one, so the three form the yyyymmdd text stored as last_check.
	 */
	public int day;
	public int month;
	public int year;
	public int maxModeTwo = 0;
	/**
	 * Stored under "pages_lues" and compared with pagesLimit to decide when showPurchase runs.
	 */
	public int pagesRead ;
	public String lastSearchText ;
	/**
	 * Type 1 marks a group header whose following type-2 entries make up mode two; other types
	 * open a page.
	 */
	public int currentType ;
	public int pagesLimit ;
	public String currentTitle ;
	public String currentWord ;
	public String currentPage ;
	public MenuItem searchMenuItem ;
	public Menu optionsMenu ;
	public boolean purchased ;
	public boolean validated ;
	/**
	 * These two flags pick which branch onBackPressed takes, with mode two checked before the
	 * search list.
	 */
	public boolean inSearchList ;
	public boolean inModeTwo ;
	/**
	 * Position in the plain list of the header that opened mode two, so leaving mode two scrolls
	 * back to it.
	 */
	public int lastModeTwoItem ;
	/**
	 * Set to a list position by a tap, and to an allEntries index by setPage or the back menu
	 * item; onBackPressed and onResume treat any value above 0 as a page being open or a position
	 * to restore.
	 */
	public int lastItem = 0 ;
	public int lastItemSearch = 0 ;
	public SharedPreferences prefs ;
	public SharedPreferences.Editor prefsEditor ;
	public Context appContext ;
	/**
	 * Whole days between today and last_check, computed only for a validated install;
	 * LicenseCallback.c shows the warning once it exceeds 50.
	 */
	public long daysSinceCheck ;
	/**
	 * Width in density-independent pixels; for example 1080 pixels at density 3.0 gives 360. It is
	 * passed to the list adapters and returned to page scripts by getWidth.
	 */
	public int screenWidthDp;

	public DicoEntry currentEntry ;

	public ArrayList<DicoEntry> searchResults;

	public WebView webView ;
	public ListView searchList ;
	public ListView mainList ;

	public DicoListAdapter mainAdapter ;
	public DicoListAdapter searchAdapter ;

	/**
	 * allEntries holds every usable row in query order and is what history and setPage index into.
	 * visibleEntries is the list the main adapter shows, and the adapter's entries field is
	 * pointed at this same list, so clearing it changes what the adapter holds.
	 */
	public ArrayList<DicoEntry> allEntries ;
	public ArrayList<DicoEntry> visibleEntries ;

	public b.b.a.c.a.b_2 licenseChecker;

	public d licenseCallback ;

	/**
	 * Holds allEntries indexes, most recent last.
	 */
	public PageHistory history ;

	/**
	 * Bound to the main looper so work started from the page script can touch the views.
	 */
	public Handler handler ;
	/**
	 * Posted by JsInterface.setPage after it has set currentPage and lastItem. It pushes that
	 * allEntries index onto history and counts a page read in memory without saving it.
	 */
	public final Runnable loadPageRunnable = new Runnable()
	{
		@Override
		public void run() {
			String file =  "file:///android_asset/english/" + currentPage  ;
			history.push(lastItem) ;
			incrementPagesRead(MainActivity.this) ;
			webView.loadUrl(file);

		}
	};

	/**
	 * Pre-increments, so the returned value is the new count; saving it to preferences is left to
	 * the caller.
	 */
	public static int incrementPagesRead(MainActivity inst) {
		return ++inst.pagesRead;
	}



	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);



		// If the layout cannot be inflated, the warning screen is shown with the exception text.
		// Request code 10 makes onActivityResult finish this activity when that screen returns.
		// The rest of onCreate is skipped, leaving the lists and the web view unset: onResume then
		// returns at once, and onDestroy only saves the preferences.
		prefs = getSharedPreferences("online.dalvalor.astrodico2.prefs",Context.MODE_PRIVATE);
		// One editor is kept for the whole activity and shared by the click handler, JsInterface,
		// LicenseCallback and onDestroy.
		prefsEditor = prefs.edit() ;
		try {
			setContentView(R.layout.activity_main);
		}
		catch( Exception ee)	{
			String message = ee.getMessage()  ;
			Intent myIntent = new Intent(this, Avertissement.class);
			myIntent.putExtra("message", message);
			myIntent.putExtra("flag_retry", false);
			startActivityForResult(myIntent,10);
			return ;
		}

		Toolbar myToolbar = findViewById(R.id.toolbar);
		setSupportActionBar(myToolbar);
		ActionBar ab = getSupportActionBar();
		if ( null != ab )	{
			ab.setIcon(R.drawable.ic_dico);
		}
		inSearchList = false;
		inModeTwo = false;
		appContext = this.getApplicationContext() ;
		handler = new Handler(appContext.getMainLooper()) ;
		// Capacity 12: a thirteenth distinct page pushes out the oldest.
		history = new PageHistory(12) ;
		Calendar calendar = Calendar.getInstance() ;
		year = calendar.get(Calendar.YEAR) ; 
		month = calendar.get(Calendar.MONTH ) + 1; 
		day = calendar.get(Calendar.DAY_OF_MONTH ) ; 
		validated = prefs.getBoolean("Valide", false);
		pagesRead = prefs.getInt("pages_lues", 0) ;
		purchased = prefs.getBoolean("achat", false) ;
		// Free pages before the purchase screen; with 15, the fifteenth page read opens it.
		pagesLimit = 15 ;
		String lastpages = prefs.getString("last", "") ;
		// The saved text is colon-separated indexes such as "4:17:30", pushed in order so the last
		// one becomes history.last(); a non-numeric part would make parseInt throw.
		if ( lastpages.length() > 0 )	{
			String[] parts = lastpages.split(":");
			for (int i = 0; i < parts.length; i++) {
				history.push(Integer.parseInt(parts[i]));
			}
		}
		// Without a stored validation the check runs on every start; LicenseCallback.a sets
		// "Valide" once the check succeeds.
		if ( ! validated )	{
			licenseCallback = new LicenseCallback() ;
			String deviceId = Settings.Secure.getString(getContentResolver(),Settings.Secure.ANDROID_ID);
			
			// Construct the LicenseChecker with a policy.
			b.b.a.c.a.j policy =
					new b.b.a.c.a.j(this,
							new b.b.a.c.a.a_2(SALT, getPackageName(), deviceId)) ;
			licenseChecker = new b.b.a.c.a.b_2(this, policy, "YOUR_BASE64_LICENSE_PUBLIC_KEY");
			checkLicense();
		}
		else 	licenseChecker = null ;
		
		String lastCheck = prefs.getString("last_check","") ;
		// A missing last_check is set to today, so the day gap computed below starts at 0; apply
		// and commit both write the same change.
		if ( lastCheck == null || lastCheck.length() == 0 )		{
			lastCheck = String.format(Locale.ENGLISH, "%d%02d%02d",year,month,day) ;
			prefsEditor.putString("last_check",lastCheck);
			prefsEditor.apply(); prefsEditor.commit();
		}
		lastModeTwoItem = lastItemSearch = lastItem = 0 ;
		inSearchList = false ;
		if ( validated ==true ){
			// Characters 0-3 are the year, 4-5 the month and 6-7 the day of the yyyymmdd text.
			int lastYear = Integer.parseInt( lastCheck.substring(0, 4),10) ;
			int lastMonth = Integer.parseInt(lastCheck.substring(4, 6),10);
			int lastDay = Integer.parseInt(lastCheck.substring(6, 8),10) ;
			Calendar calLastCheck = Calendar.getInstance();
			// Both calendars get the same 1-based month, so the shift is shared. Each keeps the
			// time of day of its getInstance call, and toDays truncates, so a gap of 31 days gives
			// 31 and triggers a new check.
			calLastCheck.set(lastYear, lastMonth, lastDay);
			
			Calendar calCurrent = Calendar.getInstance();
			calCurrent.set(year,month,day) ;
			
			long milliseconds1 = calCurrent.getTimeInMillis();
			long milliseconds2 = calLastCheck.getTimeInMillis();
			long diff = milliseconds1 - milliseconds2 ;
			daysSinceCheck = TimeUnit.MILLISECONDS.toDays(Math.abs(diff));
			// LicenseCallback.a rewrites last_check with today once the new check succeeds, which
			// resets this gap.
			if (  daysSinceCheck > 30 )	{
				licenseCallback = new LicenseCallback() ;
				String deviceId = Settings.Secure.getString(getContentResolver(),Settings.Secure.ANDROID_ID);
				
				// Construct the LicenseChecker with a policy.
				b.b.a.c.a.j policy =
						new b.b.a.c.a.j(this,
								new b.b.a.c.a.a_2(SALT, getPackageName(), deviceId)) ;
				licenseChecker = new b.b.a.c.a.b_2(this, policy, "YOUR_BASE64_LICENSE_PUBLIC_KEY");
				checkLicense();
			}
		}
		

		// onResume returns early when allEntries is still null, which happens only after the
		// layout error path above.
		allEntries = new ArrayList<DicoEntry>();
		visibleEntries = new ArrayList<DicoEntry>();
		searchResults = new ArrayList<DicoEntry>();
		mainList = findViewById(R.id.liste);
		searchList = findViewById(R.id.list_search);
		webView = findViewById(R.id.webview) ;

		WebSettings webSettings = webView.getSettings();
		// Scripts in the asset pages need this to call the bridge registered below.
		webSettings.setJavaScriptEnabled(true);
		// JS <-> Java
		JsInterface js= new JsInterface(this) ;
		// Page scripts reach JsInterface as the global object "Android".
		webView.addJavascriptInterface(js,"Android") ;
		// ===========

		DisplayMetrics metrics = getApplicationContext().getResources().getDisplayMetrics();
		screenWidthDp = (int)(metrics.widthPixels / metrics.density);

		mainList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									final int position, long id) {
				mainList.setSelection(position);

				// Position is read from visibleEntries, so its meaning depends on whether mode two
				// is showing.
				currentEntry = visibleEntries.get(position);
				currentPage = currentEntry.page;
				currentTitle = currentEntry.title;
				currentWord = currentEntry.word ;
				currentType = currentEntry.type ;
				// A header toggles mode two: from the plain list it expands the group, and inside
				// mode two it returns to the plain list.
				if (currentType == 1) {
					mainList.setVisibility(View.GONE);
					int normalItem ;
					if (!inModeTwo) {
						// findEntryIndex returns 0 when no title matches, so the group would then
						// start from the first entry.
						normalItem = findEntryIndex(MainActivity.this, currentTitle) ;
						lastModeTwoItem = position;
						visibleEntries.clear();
						visibleEntries.add(allEntries.get(normalItem));
						// Collects the run of type-2 entries right after the header and stops at
						// the first other type or at the end. For types [1,2,2,0] with the header
						// at 0, the list becomes the header and the two type-2 entries.
						do {
							normalItem++;
							if (normalItem >= allEntries.size()) break;
							DicoEntry cur = allEntries.get(normalItem);
							if (cur.type == 2) {
								visibleEntries.add(cur);
							} else break;
						} while ((allEntries.get(normalItem).type == 2)
								&& normalItem < allEntries.size());
						// Setting the adapter again makes the list redraw from the new contents
						// and scroll to the top.
						mainAdapter.entries = visibleEntries;
						mainList.setAdapter(mainAdapter);
						mainList.setSelection(0);
						mainList.setVisibility(View.VISIBLE);
						inModeTwo = true;
						lastItem = 0;
					} else {

						visibleEntries.clear();
						// Rebuilds the plain list with every entry of type below 2.
						for (int i = 0; i < allEntries.size(); i++) {
							DicoEntry each = allEntries.get(i);
							if (each.type < 2)
								visibleEntries.add(each);
						}
						mainAdapter.entries = visibleEntries;
						mainAdapter.notifyDataSetChanged();
						mainAdapter.notifyDataSetInvalidated();
						mainList.setAdapter(mainAdapter);
						inModeTwo = false;
						maxModeTwo = 0;
						mainList.setSelection(lastModeTwoItem);
						lastModeTwoItem = 0;
						mainList.setVisibility(View.VISIBLE);
					}
				} else {
					// Any entry that is not a header opens its page. The position goes to
					// lastItem, while history gets the allEntries index found by title.
					lastItem = position;
					history.push(findEntryIndex(MainActivity.this, currentTitle));
					webView.setVisibility(View.VISIBLE);
					String file = "file:///android_asset/english/" + currentPage;
					webView.loadUrl(file);
					mainList.setVisibility(View.GONE);
					webView.setVisibility(View.VISIBLE);
					incrementPagesRead(MainActivity.this);
					// The count is saved at once, so a restart keeps progress toward pagesLimit.
					prefsEditor.putInt("pages_lues", pagesRead);
					prefsEditor.apply();
					// Runs on every page once the limit is reached, not only at the limit itself.
					if (!purchased && pagesRead >= pagesLimit) {
						showPurchase();
					}
				}
			}

		});
		// Also checked at start, so an install already at the limit opens the purchase screen at
		// once.
		if ( !purchased && pagesRead >= pagesLimit ) 		showPurchase()    ;
	}

	/**
	 * Linear scan that returns the first entry with an equal title, or 0 when none matches; a null
	 * title makes equals throw NullPointerException.
	 */
	public static int findEntryIndex(MainActivity inst, String title) {
		int indexEntry = 0 ;
		for (int i=0;i<inst.allEntries.size();i++) {
			DicoEntry entry = inst.allEntries.get(i) ;
			if (title.equals(entry.title)) {
				indexEntry = i ;
				break ;
			}
		}
		return indexEntry;
	}

	/**
	 * Request code 10 makes onActivityResult finish this activity when the warning screen returns.
	 */
	public static void showAvertissement(MainActivity inst, boolean flagRetry) {
		Intent myIntent = new Intent(inst, Avertissement.class);
		myIntent.putExtra("message", "");
		myIntent.putExtra("flag_retry", flagRetry);
		inst.startActivityForResult(myIntent,10);
	}

	@Override
	public void onResume() {
		super.onResume();
		if ( allEntries == null ) return ;
		// The table is read only while the list is empty, so later resumes reuse the loaded
		// entries.
		if (allEntries.isEmpty()) {
			String[] languages = {"en","fr"};
			String[] columns = {"page", "title", "mot", "type", "langue"};
			DicoDatabaseHelper dico = new DicoDatabaseHelper(this);
			SQLiteDatabase db=dico.getReadableDatabase();
			// Only languages[0] is used, so only rows whose langue is "en" are read.
			String lang = String.format(Locale.getDefault(),"langue='%s'",languages[0]);
			Cursor cursor = db.query("mots", columns,lang, null, null,null,null);
			if (cursor != null)
			{
				if (cursor.getCount() > 0 )
				{
					ArrayList<DicoEntry> list = new ArrayList<DicoEntry>();
					int nb=0 ;
					while (cursor.moveToNext())
					{
						// nb counts every row, including dropped ones, so the ids given to entries
						// can skip numbers.
						DicoEntry dicoEntry = new DicoEntry(nb,cursor)   ;
						// Rows with an empty title or word are dropped, so allEntries indexes do
						// not match row positions.
						if ( dicoEntry.title.length() > 0 && dicoEntry.word.length() > 0 )	{
							Log.i("DICO","new dic page ["+dicoEntry.page+"] title ["+dicoEntry.title+" ]  type ["+dicoEntry.type+"]");
							list.add(dicoEntry);
						}
						nb++;
					}
					cursor.close();
					db.close();
					dico.close();

					allEntries = list ;
				}
				else {
					cursor.close();
					db.close();
					dico.close();

					allEntries = new ArrayList<DicoEntry>() ;
				}
			}
			else {
				db.close();
				dico.close();

				allEntries = new ArrayList<DicoEntry>() ;
			}
		}
		// The adapter is built once per activity instance. When the activity is rebuilt while in
		// mode two, onRestoreInstanceState has already set inModeTwo, so highlighted is flipped
		// here.
		if ( mainAdapter == null )	{
			visibleEntries.clear();
			for (int i = 0; i < allEntries.size(); i++) {
				DicoEntry each = allEntries.get(i);
				if (each.type < 2)
					visibleEntries.add(each);
			}
			mainAdapter = new DicoListAdapter(this, visibleEntries,screenWidthDp,lastItem,-1);
			if ( inModeTwo ) {
				mainAdapter.highlighted = !mainAdapter.highlighted ;
			}
			mainList.setAdapter(mainAdapter);
		}
		// Position 0 is the list's default, so only a later position needs restoring.
		if ( lastItem > 0 )	{
			mainList.setSelection(lastItem);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate menu to add items to action bar if it is present.
		getMenuInflater().inflate(R.menu.search, menu);
		optionsMenu = menu;
		searchMenuItem = menu.findItem(R.id.option_menu_search);
		// History entry 0 counts as an empty history, so the back item stays hidden while the last
		// index is 0.
		if ( purchased && history.last() > 0 )		{
			MenuItem item = optionsMenu.findItem(R.id.option_back)  ;
			item.setEnabled(true);
			item.setVisible(true);
		}
		else 	{
			MenuItem item = optionsMenu.findItem(R.id.option_back)  ;
			item.setEnabled(false);
			item.setVisible(false);
		}
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		final int id = item.getItemId();
		if ( id == R.id.option_back )	{
			int lastIdx = history.last() ;
			// Opens the page of the top history index and drops that index by lowering size; the
			// array slot is not cleared and is overwritten by the next push.
			if ( purchased && lastIdx > 0 )	{
				lastItem = lastIdx ;
				if ( history.size > 0 )	history.size-- ;  // retire dernier élément
				if ( history.size == 0 ) {
					MenuItem backItem = optionsMenu.findItem(R.id.option_back)  ;
					backItem.setEnabled(false);
					backItem.setVisible(false);
				}
				mainList.setVisibility(View.GONE);
				DicoEntry entry =  allEntries.get(lastItem) ;
				currentEntry = entry ;
				currentPage = entry.page ;
				currentTitle = entry.title ;
				currentWord = entry.word ;
				currentType = entry.type ;
				String file =  "file:///android_asset/english/" + currentPage ;
				webView.loadUrl(file);
				webView.setVisibility(View.VISIBLE);
			}
			return super.onOptionsItemSelected(item);
		}
		// Any other item, including search, installs a fresh query listener on the SearchView each
		// time it is selected.
		SearchView itemSearch = (SearchView) optionsMenu.findItem(R.id.option_menu_search).getActionView() ;
		itemSearch.setQueryHint("Mot");
		itemSearch.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

			@Override
			public boolean onQueryTextSubmit(String query) {
				// collect every entry whose text or title contains the query
				int nb ;
				int firstPos = 0 ;
				String [ ] columns = { "page", "title", "mot", "type","texte","id" } ;
				String where = "language='en'" ;
				DicoDatabaseHelper dico = new DicoDatabaseHelper(MainActivity.this);
				SQLiteDatabase db=dico.getReadableDatabase();
				Cursor cursor = db.query("dico", columns,where, null, null,null,null);
				// searchResults stays null when the cursor is null or empty; the count further
				// down treats null as zero results.
				searchResults = null;
				if (cursor != null)
				{
					nb = cursor.getCount();
					if (nb > 0 )
					{
						// Both sides are lowercased in the English locale, so "Moon" matches a
						// title or text containing "moon".
						String searchToCompare = query.toLowerCase(Locale.ENGLISH) ;
						searchResults = new ArrayList<DicoEntry>();
						int nbEntry = 0 ;
						while (cursor.moveToNext())		{
							String texte=cursor.getString(cursor.getColumnIndex("texte"));
							String title=cursor.getString(cursor.getColumnIndex("title"));
							title = title.toLowerCase(Locale.ENGLISH) ;
							texte = texte.toLowerCase(Locale.ENGLISH) ;
							if ( ! (texte.contains(searchToCompare) || title.contains(searchToCompare) ))
								continue ;
							String page=cursor.getString(cursor.getColumnIndex("page"));
							String word=cursor.getString(cursor.getColumnIndex("mot"));
							int type=cursor.getInt(cursor.getColumnIndex("type"));
							// nbEntry counts only matches, so result ids run from 0 without gaps;
							// the stored title is the lowercased one.
							DicoEntry entry = new DicoEntry(nbEntry,type,title,word,page,null );
							searchResults.add(entry);
							nbEntry++ ;
						}
						cursor.close();
						db.close();
						dico.close();

						Log.i("PageDico","nb "+nbEntry);
					}
					else {
						cursor.close();
						db.close();
						dico.close();
					}
				}
				// Collapses the SearchView, clears its text and hides the keyboard before the
				// results replace the screen.
				hideKeyboard();
				MenuItem item = optionsMenu.findItem(R.id.option_menu_search) ;
				SearchView searchView = (SearchView) item.getActionView();
				searchView.setIconified(true);
				searchView.onActionViewCollapsed();  // rendre à la toolbar
				searchView.clearFocus() ;
				Toolbar myToolbar = findViewById(R.id.toolbar);
				myToolbar.collapseActionView() ;
				searchView.setIconified(true);
				searchView.setQuery("",false);
				searchView.clearFocus() ;
				hideKeyboard();
				setTitle(getString(R.string.app_name));
				nb = searchResults ==  null ? 0 : searchResults.size() ;
				if ( nb > 0 )
				{
					setTitle("\u27a0 "+ query) ;
					searchAdapter = new DicoListAdapter(MainActivity.this,searchResults,screenWidthDp,firstPos,nb);
					searchList.setAdapter(searchAdapter);
					mainList.setVisibility(View.GONE);
					webView.setVisibility(View.GONE);
					// A blank page is loaded so the previous article does not reappear when the
					// web view is shown again.
					String file =  "file:///android_asset/english/blank.html" ;
					webView.loadUrl(file);
					searchList.setVisibility(View.VISIBLE);
					inSearchList = true ;
					// Taps on results are handled by DicoItemClickListener, which also receives
					// the query text.
					searchList.setOnItemClickListener(new DicoItemClickListener(MainActivity.this,query));
				}
				else {
					String t = MainActivity.this.getText(R.string.pas_trouve).toString() ;
					Toast p = Toast.makeText(getBaseContext(), t, Toast.LENGTH_LONG);
					p.show();
				}
				// Returning false tells the SearchView the listener did not fully handle the
				// submit, so its default action still runs.
				return false;
			}

			@Override
			public boolean onQueryTextChange(String newText) {
				return true;
			}
		}) ;
		// False lets the framework carry on its normal handling of the item.
		return false;
	}


	@Override
	public void onDestroy() {
		// Destroy the call to the licensing system
		b.b.a.c.a.b_2 checker = licenseChecker;
		if (checker != null) {
			// Locks the same checker monitor as checkLicense before calling its members.
			synchronized (checker) {
				checker.b();
				checker.f.getLooper().quit();
			}
		}
		// History is saved only for buyers. An empty history gives null from toString and removes
		// the key, so the next start begins empty.
		if ( purchased ) {
			String hist = history.toString();
			if ( hist != null )	{
				prefsEditor.putString("last", hist);
			}	else	{
				prefsEditor.remove("last");
			}
		}
		prefsEditor.apply();
		prefsEditor.commit();
		super.onDestroy();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Each key here is read back in onRestoreInstanceState under the same name.
		outState.putBoolean("mode2", inModeTwo);
		outState.putBoolean("liste_recherche", inSearchList);
		outState.putInt("last_item", lastItem);
		outState.putInt("last_item_mode2", lastModeTwoItem);
		outState.putInt("last_item_search", lastItemSearch);
		outState.putInt("pages_lues", pagesRead);
		outState.putInt("max_mode2", maxModeTwo);
		outState.putString("page", currentPage) ; // page en cours
		outState.putString("last_text_search", lastSearchText) ;
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onRestoreInstanceState(Bundle inState) {
		super.onRestoreInstanceState(inState);
		inModeTwo = inState.getBoolean("mode2");
		inSearchList = inState.getBoolean("liste_recherche");
		lastItem = inState.getInt("last_item");
		lastModeTwoItem = inState.getInt("last_item_mode2");
		lastItemSearch = inState.getInt("last_item_search");
		pagesRead = inState.getInt("pages_lues");
		currentPage =  inState.getString("page")     ; // page en cours
		maxModeTwo = inState.getInt("max_mode2" );
		lastSearchText = inState.getString("last_text_search");

		// An open page is reloaded and faded in over 2500 ms; an empty currentPage means the list
		// was showing.
		if (null != currentPage && currentPage.length() > 0) {
			mainList.setVisibility(View.GONE);
			webView.setVisibility(View.VISIBLE);
			String file =  "file:///android_asset/english/" + currentPage ;
			webView.loadUrl(file);
			webView.setAlpha(0);
			webView.animate().alpha(1).setDuration(2500).setListener(new AnimatorListenerAdapter() {

				@Override
				public void onAnimationEnd(Animator animation) {
				}

			});
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Result code 1000 from any child screen reopens the warning with the returned message and
		// closes this activity; data must then be non-null.
		if ( resultCode == 1000 ) {
			String message = data.getStringExtra("message") ;
			Intent myIntent = new Intent(this, Avertissement.class);
			myIntent.putExtra("flag_retry", false);
			myIntent.putExtra("message",message);
			startActivity(myIntent);
			finish();
			return ;
		}
		switch(requestCode) {
			case(10):
				finish() ;
				break;
			// After the purchase screen, the activity closes unless "achat" is now set or the
			// in-memory pagesRead is still under pagesLimit.
			case(5):
				purchased = prefs.getBoolean("achat", false) ;
				prefs.getInt("pages_lues", 0) ;
				if ( purchased || pagesRead < pagesLimit) break ;
				finish() ;
				break;
			default:
				break ;
		}
	}

	public final void showPurchase() {
		Intent myIntent = new Intent(this, Achats.class);
		// must_buy is true only when the count equals the limit exactly: 15 gives true and 16
		// gives false.
		myIntent.putExtra("must_buy", pagesRead == pagesLimit );
		startActivityForResult(myIntent,5);
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onBackPressed()	{
		// Each press undoes one level: a page over mode two, then mode two itself, then a page
		// over the search list, then the list, then a page over the plain list; with none of
		// these, the app exits.
		if (inModeTwo ) {
			if  ( lastItem > 0 )	{
				currentPage = "" ;
				webView.setVisibility(View.GONE);
				mainList.setVisibility(View.VISIBLE);
				mainList.setSelection(lastItem);
				mainList.setAlpha(0);
				mainList.animate().alpha(1).setDuration(2500).setListener(new AnimatorListenerAdapter() {

					@Override
					public void onAnimationEnd(Animator animation) {
					}

				});
				lastItem = 0 ;
				String file =  "file:///android_asset/english/blank.html" ;
				webView.loadUrl(file);
				if (history.last() > 0) 	{
					MenuItem item = optionsMenu.findItem(R.id.option_back);
					item.setEnabled(true);
					item.setVisible(true);
				} else 	{
					MenuItem item = optionsMenu.findItem(R.id.option_back);
					item.setEnabled(false);
					item.setVisible(false);
				}
			}
			else 	{
				// No page is open in mode two, so the group collapses back to the plain list at
				// the header's position.
				visibleEntries.clear();
				for (int i = 0; i < allEntries.size(); i++) {
					DicoEntry each = allEntries.get(i);
					if (each.type < 2)
						visibleEntries.add(each);
				}
				mainAdapter.entries = visibleEntries;
				mainAdapter.notifyDataSetChanged();
				mainAdapter.notifyDataSetInvalidated();
				mainList.setAdapter(mainAdapter);
				mainList.setSelection(lastModeTwoItem);
				lastModeTwoItem = 0 ;
				inModeTwo = false ;
			}
		}
		else if ( inSearchList ){
			// A result page was open, so the results list comes back at its position.
			if  ( lastItemSearch > 0 )	{
				currentPage = "" ;
				webView.setVisibility(View.GONE);
				searchList.setVisibility(View.VISIBLE);
				String file =  "file:///android_asset/english/blank.html" ;
				webView.loadUrl(file);
				searchList.setSelection(lastItemSearch);
				lastItemSearch = 0 ;
			}
			else 	{
				// Leaving the results restores the main list and the app title.
				searchList.setVisibility(View.GONE);
				mainList.setVisibility(View.VISIBLE);
				mainList.setAlpha(0);
				mainList.animate().alpha(1).setDuration(2500).setListener(new AnimatorListenerAdapter() {

					@Override
					public void onAnimationEnd(Animator animation) {
					}

				});
				inSearchList = false ;
				currentPage = "" ;
				setTitle(getText(R.string.app_name).toString()) ;
			}
		}
		else if ( lastItem > 0 )		{
			webView.setVisibility(View.GONE);
			mainList.setVisibility(View.VISIBLE);
			mainList.setSelection(lastItem);
			mainList.setAlpha(0);
			mainList.animate().alpha(1).setDuration(2500).setListener(new AnimatorListenerAdapter() {

				@Override
				public void onAnimationEnd(Animator animation) {
				}

			});
			lastItem = 0 ;
			currentPage = "" ;
			String file =  "file:///android_asset/english/blank.html" ;
			webView.loadUrl(file);
			if (history.last() > 0) 	{
				MenuItem item = optionsMenu.findItem(R.id.option_back);
				item.setEnabled(true);
				item.setVisible(true);
			} else 	{
				MenuItem item = optionsMenu.findItem(R.id.option_back);
				item.setEnabled(false);
				item.setVisible(false);
			}

			SharedPreferences prefs2 = getSharedPreferences("apprater", Context.MODE_PRIVATE);
			// Once "dontshowagain" is set, the counter stops and the dialog never appears.
			if (prefs2.getBoolean("dontshowagain", false)) { return ; }

			SharedPreferences.Editor editor = prefs2.edit();

			// last_count additionner de 1
			long launch_count = prefs2.getLong("launch_count", 0) + 1 ;
			Log.i("APPRATER", "launch_count " + launch_count);
			editor.putLong("launch_count", launch_count);

			// Date de première ouverture de l'app
			Long date_firstLaunch = prefs2.getLong("date_firstlaunch", 0);
			// A zero time means none was recorded yet, so the current time is stored once and kept
			// after that.
			if (date_firstLaunch ==0) {
				date_firstLaunch = System.currentTimeMillis();
				editor.putLong("date_firstlaunch", date_firstLaunch);
			}

			// Affiche pop up
			if (launch_count >= LAUNCHES_UNTIL_PROMPT) {
				// Eight days in milliseconds: 86,400,000 × 8 = 691,200,000.
				long msSinceFirstlaunch = 1000L * 60 * 60 * 24 * DAYS_UNTIL_PROMPT ;
				if ( System.currentTimeMillis() >= date_firstLaunch
						+ msSinceFirstlaunch ) {
					AlertDialog.Builder builder = new AlertDialog.Builder(this,
							R.style.CustomDialogTheme);
					LayoutInflater factory = this.getLayoutInflater();
					View layout = factory.inflate(R.layout.apprater, null);
					builder.setView(layout);
					AlertDialog adAlertDialog = builder.create();

					Button b1 = layout.findViewById(R.id.bt_rater1);
					b1.setOnClickListener(new CloseDialogListener(adAlertDialog));
					// A view keeps one click listener, so this call replaces the one set just
					// above and b1 runs MarketClickListener.
					b1.setOnClickListener(new MarketClickListener(this,adAlertDialog));

					Button b2 = layout.findViewById(R.id.bt_rater2);
					b2.setOnClickListener(new CancelDialogListener(adAlertDialog));

					Button b3 = layout.findViewById(R.id.bt_rater3);
					// The listener gets the same editor that commit writes below.
					b3.setOnClickListener(new DontShowAgainListener(editor,adAlertDialog));

					adAlertDialog.show();
				}
			}
			// Writes the counter and first time right away, before any dialog button is pressed.
			editor.commit();

		} else {
			ExitHelper.exit();
		}
	}

	/**
	 * Does nothing when no view has focus.
	 */
	public final void hideKeyboard() {
		View view = this.getCurrentFocus();
		if (view != null) {
			InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	/**
	 * Scripts call these methods through the "Android" object on a thread other than the UI
	 * thread, so setPage posts its view work to handler.
	 */
	public class JsInterface  {
		/** Instantiate the interface */
		public JsInterface(Context context) {
		}

		@JavascriptInterface
		public int getWidth() {
			return screenWidthDp ;
		}

		@JavascriptInterface
		public void setPage(String file,String theWord,int theType) {
			String page = file.substring( file.lastIndexOf("/")+1);
			// For users who have not bought the app, the count is saved here, and showPurchase
			// runs only when it equals the limit exactly.
			if ( ! purchased )	{
				pagesRead += 1 ;
				prefsEditor.putInt("pages_lues", pagesRead);
				prefsEditor.apply();
				if ( pagesRead == pagesLimit )	{
					showPurchase() ;
				}

			}
			// The first entry with that page name is opened; if none matches, nothing loads.
			for ( int i = 0 ; i < MainActivity.this.allEntries.size() ; i ++ )	{
				DicoEntry entry = allEntries.get(i) ;
				if ( entry.page.equals(page) )	{
					MainActivity.this.currentPage = page ;
					currentWord = entry.word ;
					currentType = entry.type ;
					lastItem = i ;
					handler.post(loadPageRunnable)       ;
					break ;
				}
			}

		}

	}

	/**
	 * Fixed-capacity list of distinct ints in insertion order; a full list drops its oldest value
	 * to make room.
	 */
	public static class PageHistory {
		public final int [ ] pages ;
		public int size ;
		/**
		 * A value already present is ignored and keeps its place. When full, values shift left:
		 * capacity 3 holding [4,7,9] becomes [7,9,2] after push(2).
		 */
		public void push(int page) {
			boolean found = false ;
			for ( int i = 0 ; i < size ; i ++ ) {
				if ( pages[ i ] == page ) {
					found = true ;
					break ;
				}
			}
			if ( found ) return ;
			if ( size == pages.length ) {
				for ( int i = 0 ; i < pages.length - 1 ; i ++ ) {
					pages[ i ] = pages[ i + 1 ] ;
				}
				pages[ size - 1 ] = page ;
				return ;
			}
			pages[ size ] = page ;
			size++ ;
		}
		public PageHistory(int size) {
			pages = new int [ size ] ;
			this.size = 0 ;
		}

		/**
		 * Returns 0 for an empty history, the same value as a stored index 0.
		 */
		public int last() {
			return size > 0 ? pages[ size - 1 ] : 0 ;
		}

		@Override
		public String toString() {
			if ( size < 1 ) return null ;
			String result = "" ;
			for ( int i = 0 ; i < size ; i ++ ) {
				if ( i == 0 )
					result = String.format(Locale.ENGLISH, "%d", pages[ i ] ) ;
				else
					result = result + String.format(Locale.ENGLISH,":%d", pages[ i ] ) ;
			}
			return result ;
		}
	}
	public class LicenseCallback implements d {
		public int retryCount = 0 ;

		public LicenseCallback() {
		}

		/**
		 * Ignores the response value: it marks the install validated and stores today as
		 * last_check with commit.
		 */
		public void a(final int response) {

			if (isFinishing()) {
				// Don't update the UI if the Activity is finishing.
				return;
			}
			String replyText = getString(R.string.allow);
			Toast p = Toast.makeText(getBaseContext(), replyText, Toast.LENGTH_LONG);
			p.show();
			validated = true ;
			prefsEditor.putBoolean("Valide",validated);
			String yearReplyText = String.format(Locale.ENGLISH, "%d%02d%02d", year, month, day);
			prefsEditor.putString("last_check",yearReplyText);
			prefsEditor.commit();
		}

		/**
		 * Flag 291 triggers another checkLicense while retryCount stays under 5, so four retries
		 * run and the fifth report falls through. From then on, and for any other flag, the
		 * warning appears if the install is not validated or more than 50 days have passed since
		 * the last check.
		 */
		public void c(final int flags) {

			boolean retry = false ;
			if (isFinishing()) {
				// Don't update the UI if the Activity is finishing.
				return;
			}

			// 291: the license check asks for a retry
			if ( flags == 291 ) {
				retry = true ;
				retryCount = retryCount + 1 ;
				if (retryCount < 5 ) {
					checkLicense();
					return ;
				}
				if ( validated == false || daysSinceCheck > 30 + 20 )	{
					// Writes back the current in-memory validated value before the warning screen
					// opens.
					prefsEditor.putBoolean("Valide",validated);
					prefsEditor.commit();
					showAvertissement(MainActivity.this, retry);
				}
			}
			else {
				retry = false ;
				if ( validated == false || daysSinceCheck > 30 + 20 )	{
					prefsEditor.putBoolean("Valide",validated);
					prefsEditor.commit();
					showAvertissement(MainActivity.this, retry);
				}
			}

		}

		/**
		 * Shows the error code inside the application_error text; checkLicense passes 6 here on a
		 * SecurityException.
		 */
		public void b(final int errorCode) {
			if (isFinishing()) {
				// Don't update the UI if the Activity is finishing.
				return;
			}
			String result = String.format(getString(R.string.application_error),
					errorCode);
			Toast p = Toast.makeText(getBaseContext(), result, Toast.LENGTH_LONG);
			p.show();
		}
	}

	/**
	 * Needs licenseChecker and licenseCallback already set, as in onCreate. Under the checker's
	 * lock, a true checker.e.a() calls the callback's a with 256 at once. Otherwise a validator is
	 * built. If checker.b_4 is null, the service is bound with the checker as connection and flag
	 * 1, BIND_AUTO_CREATE: the validator is queued on success and passed to checker.c on failure.
	 * If b_4 is set, it is queued and checker.d() runs.
	 */
	public final void checkLicense() {
		final b.b.a.c.a.b_2 checker = licenseChecker;
		final d callback = licenseCallback;
		synchronized (checker) {
			if (checker.e.a()) {
				Log.i("LicenseChecker", "Using cached license response");
				((LicenseCallback) callback).a(256);
			} else {
				b.b.a.c.a.e validator = new b.b.a.c.a.e(checker.e, new b.b.a.c.a.f(), callback,
						b.b.a.c.a.b_2.a.nextInt(), checker.g, checker.h);
				if (checker.b_4 == null) {
					Log.i("LicenseChecker", "Binding to licensing service.");
					try {
						if (checker.d.bindService(new Intent(new String(b.b.a.c.a.l.a_2.a("Y29tLmFuZHJvaWQudmVuZGluZy5saWNlbnNpbmcuSUxpY2Vuc2luZ1NlcnZpY2U=")))
								.setPackage(new String(b.b.a.c.a.l.a_2.a("Y29tLmFuZHJvaWQudmVuZGluZw=="))), checker, 1)) {
							checker.j.offer(validator);
						} else {
							Log.e("LicenseChecker", "Could not bind to service.");
							checker.c(validator);
						}
					} catch (SecurityException securityException) {
						((LicenseCallback) callback).b(6);
					} catch (b.b.a.c.a.l.b_2 decodeException) {
						decodeException.printStackTrace();
					}
				} else {
					checker.j.offer(validator);
					checker.d();
				}
			}
		}
	}
	
}
