package com.torleza.love_box;

import android.app.Activity;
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
import android.widget.Toast;

import java.util.ArrayList;

/**
 * Shows the saved favorite messages. Tapping one opens a quick-action popup to remove, copy or
 * share its text.
 */
public class SMSFavoriteListViewActivity extends Activity {

	final static private int ID_DELETE = 1; 
	final static private int ID_COPY = 2; 
	final static private int ID_UPLOAD = 3; 

	private ArrayList<String> ListSMS; // Список для хранения смс
	private SQLiteDatabase db; // База данных
	private DbHelper dbHelper; // Хелпер для доступа к базе избранного
	/**
	 * Stays null until the first list tap. The dismiss handler relies on a tap having set it
	 * before any popup could open.
	 */
	private LinearLayout LinearLayoutTransparent; // Вьюха для изменения бэкграунда элемента списка при нажатии
	private int selectionPosition; // Переменная для установки позиции при выборе элемента в списке
	
	@Override
    protected void onDestroy() {
        super.onDestroy();
        if (dbHelper != null) {
        	dbHelper.close();
        }
    }
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.list_view_activity_favorite);                    
        // This one list object is refilled in place by getSMSList and handed to each new adapter.
        ListSMS = new ArrayList<String>();
        final ListView lv = findViewById(R.id.listView1);
        dbHelper = new DbHelper(this);
        getSMSList("favorite", ListSMS, lv);
                
        // Actions are told apart by id, not by their position in the popup.
        ActionItem deleteItem = new ActionItem(ID_DELETE, "Удалить", getResources().getDrawable(R.drawable.ic_favorite)); //Создаём 3 пункта меню быстрого действия 
        ActionItem copyItem = new ActionItem(ID_COPY, "Копировать", getResources().getDrawable(R.drawable.ic_copy)); 
        ActionItem uploadItem = new ActionItem(ID_UPLOAD, "Отправить", getResources().getDrawable(R.drawable.ic_up)); 
  	                
  	    final QuickAction mQuickAction 	= new QuickAction(this); //Создаём быстрое действие 
  	    // Items appear in the order they are added, so sharing comes first.
  	    mQuickAction.addActionItem(uploadItem); //Добавляем вышеупомянутые функции, как действия 
  	    mQuickAction.addActionItem(deleteItem); 
  	    mQuickAction.addActionItem(copyItem); 
  	            
  	    //Подключаем листенер, для действий пункта меню быстрого действия
  	    mQuickAction.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() { 
  	                    @Override
  	                    public void onItemClick(QuickAction source, int pos, int actionId) { 
  	                          
  	                            //Если кнопка быстрого действия с id ID_DELETE, 
  	                            if (actionId == ID_DELETE) { 
  	                            	db = dbHelper.getWritableDatabase(); // Открываем базу на чтение и запись
  	                            	// Deletes every favorite row with this exact text, so
  	                            	// duplicate entries are removed together.
  	                            	db.delete("favorite", "sms_text = ?", new String[]{ListSMS.get(selectionPosition).toString()}); // Удаляем смс из избранного по её тексту
  	                            	db.close(); // Закрываем базу данных
  	                            	// Reloading rebuilds the list and the adapter. The removed
  	                            	// message disappears and later positions match the table
  	                            	// again.
  	                            	getSMSList("favorite", ListSMS, lv);
  									Toast toastDeleted = Toast.makeText(SMSFavoriteListViewActivity.this,"Удалено из избранного", Toast.LENGTH_SHORT);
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
  	    mQuickAction.setOnDismissListener(new PopupWindow.OnDismissListener() { 
  	                    @Override
  	                    public void onDismiss() { 
  	                    	// Restores the normal frame once the popup closes, undoing the
  	                    	// highlight set on tap.
  	                    	LinearLayoutTransparent.setBackgroundResource(R.drawable.ramka_web);
  	                    } 
  	    });	    	    
        
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
   		    @Override
   		    public void onItemClick(AdapterView<?> Parent, View itemClicked, int position, long id) {
		     selectionPosition = position; // Используем позицию для удаления смс из избранного
		     LinearLayoutTransparent = itemClicked.findViewById(R.id.RelativeLayoutTransparent); // Вьюха для бэкграунда 
		     // The position and the row view must be stored before the popup shows, since its
		     // click and dismiss handlers read them.
		     mQuickAction.show(itemClicked);
		     LinearLayoutTransparent.setBackgroundResource(R.drawable.active_sms);		   		        
       		}
  		});
        
		Button mButton = findViewById(R.id.button1);
		final LinearLayout mMenu = findViewById(R.id.LinearLayoutMenu);
		mButton.setOnClickListener(new View.OnClickListener() {

				    @Override
				    public void onClick(View v) {		
					    	// Each press flips the drop-down menu between shown and fully hidden
					    	// (GONE keeps no space).
					    	if (mMenu.getVisibility()==View.VISIBLE) {
					    		mMenu.setVisibility(View.GONE);
					   		} else {
					   			mMenu.setVisibility(View.VISIBLE);	
				   			}
				    }
			});
		
		LinearLayout LinearLayoutMySMS = findViewById(R.id.LinearLayoutMySMS); // Получаем пункт меню "Мои смс"
		LinearLayout LinearLayoutInformation = findViewById(R.id.LinearLayoutInformation); // Получаем пункт меню информации
		LinearLayout LinearLayoutOcenit = findViewById(R.id.LinearLayoutOcenit); // Получаем пункт меню оценки
		LinearLayout LinearLayoutPodelica = findViewById(R.id.LinearLayoutPodelica); // Получаем пункт меню "Поделиться"
		
		LinearLayoutMySMS.setOnClickListener(new View.OnClickListener() {
    		@Override
    		public void onClick(View view) {
    	        Intent intent = new Intent();
    	        intent.setClass(SMSFavoriteListViewActivity.this, MySMSListViewActivity.class);
    	        // Flips the menu the same way the button does, then opens the other screen.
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
    	        intent.setClass(SMSFavoriteListViewActivity.this, InformationActivity.class);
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
    	        startActivity(Intent.createChooser(emailIntent, "Поделиться"));
    	        // startActivity returns at once, so the menu is flipped while the chooser is
    	        // opening.
    	        if (mMenu.getVisibility()==View.VISIBLE) {
    	            mMenu.setVisibility(View.GONE);
    	            } else {
    	            mMenu.setVisibility(View.VISIBLE);	
    	            }
    			}
    		});
    }
    
    /**
     * Replaces the contents of ListSMS with the sms_text column of the given table and installs a
     * fresh adapter on lv. An empty table gives an empty list.
     */
    private void getSMSList (String tableName, ArrayList<String> ListSMS, ListView lv){
    	if (ListSMS.size() != 0 ) ListSMS.clear(); // Сначала очищаем список, данный функционал на случай удаления смс из избранного
    	db = dbHelper.getWritableDatabase(); // Открываем базу на чтение и запись
        Cursor ListSMSCursor = db.query(tableName, new String[]{"sms_text"}, null, null, null, null, null); // Устанавливаем курсор на таблицу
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
        // A new adapter is set on every call rather than notifying the old one.
        lv.setAdapter(new ArrayAdapter<String>(this, R.layout.list_item_sms_list, R.id.tvText1, ListSMS)); // устанавливаем адаптер для ListView, SMS выводятся построчно      
    }    
}
