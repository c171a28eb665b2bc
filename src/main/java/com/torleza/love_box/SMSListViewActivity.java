package com.torleza.love_box;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

/**
 * Lists messages from one catalog table, optionally narrowed to a category. Each message can be
 * added to or removed from favorites, copied or shared.
 */
public class SMSListViewActivity extends Activity {
	
	final static private int ID_FAVORITE = 1; 
	final static private int ID_COPY = 2; 
	final static private int ID_UPLOAD = 3; 

	private ArrayList<String> ListSMS; // Список для хранения смс
	private CopyOfExternalDbOpenHelper CopyOfdbOpenHelper; // Хелпер для доступа к базе данных со смс
	private SQLiteDatabase db; // База данных
	/**
	 * This helper holds the favorite table, the same one the favorites screen reads.
	 * CopyOfdbOpenHelper serves only the message catalog.
	 */
	private DbHelper dbHelper;
	private int selectionPosition; // Переменная для установки позиции при выборе элемента в списке
	private LinearLayout RelativeLayoutTransparent; // Вьюха для бэкграунда
	
	@Override
    protected void onDestroy() {
        super.onDestroy();
        if (CopyOfdbOpenHelper != null) {
        	CopyOfdbOpenHelper.close();
        }
        if (dbHelper != null) {
        	dbHelper.close();
        }        
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sms_list_view_activity);
        // The launching intent must carry extras. getExtras returns null otherwise, and reading
        // tableName would then throw.
        Bundle bundle = getIntent().getExtras(); // Получаем Bundle с параметрами выборки
        String tableName = bundle.getString("tableName"); // Получаем имя таблицы
        String titleName = bundle.getString("titleName"); // Получаем заголовок
        String smsCategory = bundle.getString("smsCategory"); // Получаем категорию смс
        
    	TextView titleText = findViewById(R.id.textView2);
        // A null category means the whole table is listed and the title shows only titleName.
        if (smsCategory != null) {
        	 titleText.setText(titleName+" - "+smsCategory); // Устанавливаем текст на титульник для пользователя
        } else {
        	 titleText.setText(titleName); // Устанавливаем текст на титульник для пользователя
        } 
        CopyOfdbOpenHelper = new CopyOfExternalDbOpenHelper(this);
        CopyOfdbOpenHelper.initializeDataBase(); // Копирует базу со смс из assets при первом запуске
        dbHelper = new DbHelper(getApplicationContext());
		ListSMS = new ArrayList<String>();
		// The list is filled only here and never changes while this screen lives, so tapped
		// positions always index into it.
		getSMSList(tableName, smsCategory, ListSMS); // Вызываем метод заполнения ArrayList смс
        ListView lv = findViewById(R.id.listView1);
        lv.setAdapter(new ArrayAdapter<String>(this, R.layout.list_item_sms_list, R.id.tvText1, ListSMS)); // устанавливаем адаптер для ListView, SMS выводятся построчно 
        
      //Создаём по 3 пункта меню для двух быстрых действий
        ActionItem addItem1 = new ActionItem(ID_FAVORITE, "Добавить", getResources().getDrawable(R.drawable.ic_favorite)); 
  		ActionItem copyItem1 = new ActionItem(ID_COPY, "Копировать", getResources().getDrawable(R.drawable.ic_copy)); 
  		ActionItem uploadItem1 = new ActionItem(ID_UPLOAD, "Отправить", getResources().getDrawable(R.drawable.ic_up)); 
  		
  		// These use the same ids as the first set, but here ID_FAVORITE removes from favorites.
  		// Which popup received the tap decides the meaning.
  		ActionItem removeItem2 = new ActionItem(ID_FAVORITE, "Удалить", getResources().getDrawable(R.drawable.ic_favorite)); 
  		ActionItem copyItem2 = new ActionItem(ID_COPY, "Копировать", getResources().getDrawable(R.drawable.ic_copy)); 
  		ActionItem uploadItem2 = new ActionItem(ID_UPLOAD, "Отправить", getResources().getDrawable(R.drawable.ic_up)); 
  		
  		//Создаём быстрые действия: для смс вне избранного и для смс в избранном
  	    final QuickAction mQuickAction1 	= new QuickAction(this);
  	    // mQuickAction1 serves messages not yet in favorites, mQuickAction2 those already there.
  	    // The choice is made on each tap.
  	    final QuickAction mQuickAction2 	= new QuickAction(this);
  	    //Добавляем вышеупомянутые функции, как действия 
  	    mQuickAction1.addActionItem(uploadItem1);
  	    mQuickAction1.addActionItem(addItem1); 
  	    mQuickAction1.addActionItem(copyItem1); 
  		  		
  		mQuickAction2.addActionItem(uploadItem2);
  	    mQuickAction2.addActionItem(removeItem2); 
  	    mQuickAction2.addActionItem(copyItem2); 
  	            
  	    //Подключаем листенер, для действий пункта меню быстрого действия
  	    mQuickAction1.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() { 
  	                    @Override
  	                    public void onItemClick(QuickAction source, int pos, int actionId) { 	                          
  	                            //Если кнопка быстрого действия с id ID_FAVORITE, 
  	                            if (actionId == ID_FAVORITE) { 
  	                            	
  	                            	// This is reached only through mQuickAction1, which is shown
  	                            	// only when the text was absent from favorites at tap time.
  	                            	// That keeps this path from adding a duplicate.
  	                            	ContentValues values = new ContentValues();
  	                            	values.put("sms_text",ListSMS.get(selectionPosition).toString());
  	                            	db = dbHelper.getWritableDatabase(); // Открываем базу на чтение и запись
  	                            	db.insert("favorite", null, values); // Заносим данные из объекта ContentValues в таблицу favorite
  	                            	db.close(); // Закрываем базу данных
  	                            	
  									Toast toastAdded = Toast.makeText(SMSListViewActivity.this,"Добавлено в избранное", Toast.LENGTH_SHORT);
  									toastAdded.show();
  	                            } else if (actionId == ID_COPY ) { 
  	                            	ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);//Метод для копирования СМС
  	                            	String stringYouExtracted = ListSMS.get(selectionPosition).toString();
  	                                clipboard.setText(stringYouExtracted);
  	                            } else { 
  	                            	Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
  	                            	// Only this share path sets a subject line; the removal popup
  	                            	// shares just the text.
  	                            	emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Любовная смс-ка");
  	                            	emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, ListSMS.get(selectionPosition).toString());
  	                            	emailIntent.setType("text/plain");
  	        	                	startActivity(Intent.createChooser(emailIntent, "Отправить сообщение"));//Метод для отправки СМС
  	                            } 	                          
  	                    } 
  	    }); 
  	            
  	    //Подключаем листенер, который будет обрабатывать закрытие окна быстрого действия 
  	    //Будем срабатывать тогда, когда будет происходить нажатие за пределами окна, в результате чего окно будет закрываться
  	    mQuickAction1.setOnDismissListener(new PopupWindow.OnDismissListener() { 
  	                    @Override
  	                    public void onDismiss() { 
  	                    	// Both popups reset the same row view, the one stored on the most
  	                    	// recent tap.
  	                    	RelativeLayoutTransparent.setBackgroundResource(R.drawable.ramka_web);
  	                    } 
  	    });
  	    
  	  mQuickAction2.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() { 
          @Override
          public void onItemClick(QuickAction source, int pos, int actionId) { 	                          
                  //Если кнопка быстрого действия с id ID_FAVORITE, 
                  if (actionId == ID_FAVORITE) {                            	
                  		db = dbHelper.getWritableDatabase(); // Открываем базу на чтение и запись
                  		// Removes every favorite row with this exact text. The list on this screen
                  		// comes from the catalog, so it is not reloaded.
                  		db.delete("favorite", "sms_text = ?", new String[]{ListSMS.get(selectionPosition).toString()}); // Удаляем смс из избранного по её тексту
                  		db.close(); // Закрываем базу данных
						Toast toastDeleted = Toast.makeText(SMSListViewActivity.this,"Удалено из избранного", Toast.LENGTH_SHORT);
						toastDeleted.show();
                  } else if (actionId == ID_COPY ) { 
                  	ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);//Метод для копирования СМС
                  	String stringYouExtracted = ListSMS.get(selectionPosition).toString();
                      clipboard.setText(stringYouExtracted);
                  } else { 
                  	Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
                  	emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, ListSMS.get(selectionPosition).toString());
                  	emailIntent.setType("text/plain");
    	        	startActivity(Intent.createChooser(emailIntent, "Отправить сообщение"));//Метод для отправки СМС
                  } 	                          
          } 
	    }); 
	            
	    //Подключаем листенер, который будет обрабатывать закрытие окна быстрого действия 
	    //Будем срабатывать тогда, когда будет происходить нажатие за пределами окна, в результате чего окно будет закрываться
	    mQuickAction2.setOnDismissListener(new PopupWindow.OnDismissListener() { 
	                    @Override
	                    public void onDismiss() { 
	                    	RelativeLayoutTransparent.setBackgroundResource(R.drawable.ramka_web);
	                    } 
	    });
        
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
   		    @Override
   		    public void onItemClick(AdapterView<?> Parent, View itemClicked, int position, long id) {
   		     // The position must be stored before a popup shows, since the popup handlers read it.
   		     selectionPosition = position;    
   		     // The favorites database is opened for each tap and closed at the end of this
   		     // handler.
   		     db = dbHelper.getWritableDatabase();
             // Проверяем, есть ли смс в избранном, чтобы показать нужное быстрое действие
             Cursor isFavorite = db.query("favorite", new String [] { "sms_text"},"sms_text = ?", new String[]{ListSMS.get(position).toString()}, null, null, null);   		     
   		     RelativeLayoutTransparent = itemClicked.findViewById(R.id.RelativeLayoutTransparent); // Вьюха для бэкграунда
   		     
   		     // No matching row means the message is not a favorite, so the add popup is offered;
   		     // otherwise the remove popup is shown.
   		     if (isFavorite.getCount()==0){
   		    	 mQuickAction1.show(itemClicked);
   		    	RelativeLayoutTransparent.setBackgroundResource(R.drawable.active_sms);

   		    } else {
   		    	 mQuickAction2.show(itemClicked);
   		    	RelativeLayoutTransparent.setBackgroundResource(R.drawable.active_sms);
   		    }  
   		    isFavorite.close();
   		    db.close();		   		        
       		}
  		});        
        
		Button mButton = findViewById(R.id.button1);
		final LinearLayout mMenu = findViewById(R.id.LinearLayoutMenu);
		mButton.setOnClickListener(new View.OnClickListener() {
				    @Override
				    public void onClick(View v) {		
					    	// Each press flips the menu between shown and fully hidden.
					    	if (mMenu.getVisibility()==View.VISIBLE) {
					    		mMenu.setVisibility(View.GONE);
					   		} else {
					   			mMenu.setVisibility(View.VISIBLE);	
				   			}
				    }
				
				});
		
		LinearLayout LinearLayoutMySMS = findViewById(R.id.LinearLayoutMySMS); // Получаем пункт меню "Мои смс"
		LinearLayout LinearLayoutFavorite = findViewById(R.id.LinearLayoutFavorite); // Получаем пункт меню избранного
		LinearLayout LinearLayoutInformation = findViewById(R.id.LinearLayoutInformation); // Получаем пункт меню информации
		LinearLayout LinearLayoutOcenit = findViewById(R.id.LinearLayoutOcenit); // Получаем пункт меню оценки
		LinearLayout LinearLayoutPodelica = findViewById(R.id.LinearLayoutPodelica); // Получаем пункт меню "Поделиться"
		
		LinearLayoutMySMS.setOnClickListener(new View.OnClickListener() {
    		@Override
    		public void onClick(View view) {
    	        Intent intent = new Intent();
    	        intent.setClass(SMSListViewActivity.this, MySMSListViewActivity.class);
    	        if (mMenu.getVisibility()==View.VISIBLE) {
    	            mMenu.setVisibility(View.GONE);
    	            } else {
    	            mMenu.setVisibility(View.VISIBLE);	
    	            }
    	        startActivity(intent);
    			}
    		});
		
        LinearLayoutFavorite.setOnClickListener(new View.OnClickListener() {
    		@Override
    		public void onClick(View view) {
    	        Intent intent = new Intent();
    	        intent.setClass(SMSListViewActivity.this, SMSFavoriteListViewActivity.class);
    	        if (mMenu.getVisibility()==View.VISIBLE) {
    	            mMenu.setVisibility(View.GONE);
    	            } else {
    	            mMenu.setVisibility(View.VISIBLE);	
    	            }
    	        startActivity(intent);
    			}
    		});
		
		LinearLayoutInformation.setOnClickListener(new View.OnClickListener() {
    		@Override
    		public void onClick(View view) {
    	        Intent intent = new Intent();
    	        intent.setClass(SMSListViewActivity.this, InformationActivity.class);
    	        if (mMenu.getVisibility()==View.VISIBLE) {
    	            mMenu.setVisibility(View.GONE);
    	            } else {
    	            mMenu.setVisibility(View.VISIBLE);	
    	            }
    	        startActivity(intent);
    			}
    		});
		
		LinearLayoutOcenit.setOnClickListener(new View.OnClickListener() {
    		@Override
    		public void onClick(View view) {
    	        Uri address = Uri.parse(getResources().getString(R.string.MyAplication)); // получаем адрес приложения
    	        Intent surf = new Intent(Intent.ACTION_VIEW, address); // открываем адрес приложения
    	        if (mMenu.getVisibility()==View.VISIBLE) {
    	            mMenu.setVisibility(View.GONE);
    	            } else {
    	            mMenu.setVisibility(View.VISIBLE);	
    	            }
    	        startActivity(surf);
    			}
    		});
		
		LinearLayoutPodelica.setOnClickListener(new View.OnClickListener() {
    		@Override
    		public void onClick(View view) {
    	        Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
    	        emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Смс любимым для андроид");
    	        emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, getResources().getString(R.string.MyAplication));
    	        emailIntent.setType("text/plain");
    	        // startActivity returns at once, so the menu is flipped while the chooser is
    	        // opening.
    	        startActivity(Intent.createChooser(emailIntent, "Поделиться"));
    	        if (mMenu.getVisibility()==View.VISIBLE) {
    	            mMenu.setVisibility(View.GONE);
    	            } else {
    	            mMenu.setVisibility(View.VISIBLE);	
    	            }
    			}
    		});
    }
    /**
     * Fills ListSMS from the sms_text column of the catalog table. With a category, only rows
     * whose category matches it under SQL LIKE are taken, so a % or _ in the value acts as a
     * wildcard. With null, every row is taken.
     */
    private void getSMSList (String tableName, String query, ArrayList<String> ListSMS){
    	db = CopyOfdbOpenHelper.getWritableDatabase(); // Открываем базу на чтение и запись
    	 Cursor ListSMSCursor;
    	if (query != null) {
    	 ListSMSCursor = db.query(tableName, new String[]{"sms_text"}, "category LIKE ?", new String[]{query}, null, null, null); 
    	} else {    		
    	 ListSMSCursor = db.query(tableName, new String[]{"sms_text"}, null, null, null, null, null); 
    	} // Устанавливаем курсор на таблицу
		// Первоначально перемещает курсор на первую строку, затем цикл do-while двигает курсор, на каждом повторении, к последующей строке до окончания выборки БД		
		ListSMSCursor.moveToFirst();// Перемещаем курсор на первую строку БД
		// On an empty result moveToFirst leaves the cursor after the last row, so this check skips
		// the loop.
		if (!ListSMSCursor.isAfterLast()) {
			do {
	            // Index 0 is sms_text, the only column requested.
	            ListSMS.add(ListSMSCursor.getString(0));
	        } while (ListSMSCursor.moveToNext());
        }

        ListSMSCursor.close(); // Закрываем курсор дабы избежать утечки ресурсов
        db.close(); // Закрываем базу данных
    }
}
