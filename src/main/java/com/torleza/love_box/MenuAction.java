/*
 * Shared options-menu handler that fragments call with themselves and the selected item. Each
 * recognised id acts through the fragment's host activity: it navigates back, opens an external or
 * in-app screen, pushes a list fragment onto the back stack, or deletes rows through the content
 * provider. Every path returns true.
 */
package com.torleza.love_box;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.MenuItem;

public class MenuAction {

    public static boolean MenuItemAction(Fragment fragment,MenuItem item){
        switch (item.getItemId()) {

            // The home arrow reuses the host activity's back handling, so it pops the back stack
            // or runs the exit path exactly like the hardware back key.
            case android.R.id.home:
                fragment.getActivity().onBackPressed();
                return true;


            // Opens the URI stored in a string resource with ACTION_VIEW. If no installed app
            // handles it, startActivity throws ActivityNotFoundException.
            case R.id.menu_action_rate:
                Uri uri = Uri.parse(fragment.getActivity().getResources().getString(R.string.myAplication));
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                fragment.getActivity().startActivity(intent);
                return true;

            case R.id.menu_action_add:
                Intent intentAdd = new Intent(fragment.getActivity(),AddEditActivity.class);
                intentAdd.putExtra(AddEditeMySms.EXTRA_ADD,true);
                fragment.getActivity().startActivity(intentAdd);
                return true;

            // Replaces the container and adds the transaction to the back stack, so back returns
            // to the list the menu was opened from. The menu title string doubles as the
            // fragment's title.
            case R.id.menu_action_mysms:
                FragmentTransaction fragmentTransactionMy=fragment.getActivity().getSupportFragmentManager().beginTransaction();
                Fragment mSmsMyListFragment= SmsMyListFragment.newInstance(fragment.getActivity().getString(R.string.menu_action_mysms));
                fragmentTransactionMy.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                fragmentTransactionMy.replace(R.id.container,mSmsMyListFragment);
                fragmentTransactionMy.addToBackStack(null);
                fragmentTransactionMy.commit();
                return true;

            case R.id.menu_action_clear_my:
                // Passing null selection and arguments deletes every row behind MY_CONTENT_URI at
                // once, with no confirmation step.
                fragment.getActivity().getContentResolver().delete(FavoriteSmsLoveProvider.MY_CONTENT_URI, null, null);
                return true;

            case R.id.menu_action_favorite:
                FragmentTransaction fragmentTransactionFav=fragment.getActivity().getSupportFragmentManager().beginTransaction();
                Fragment mSmsFavoriteFragment= SmsFavoriteListFragment.newInstance(fragment.getActivity().getString(R.string.menu_action_favorite));
                fragmentTransactionFav.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                fragmentTransactionFav.replace(R.id.container, mSmsFavoriteFragment);
                fragmentTransactionFav.addToBackStack(null);
                fragmentTransactionFav.commit();
                return true;

            case R.id.menu_action_clear_fav:
                // Clears the whole favorites set the same way.
                fragment.getActivity().getContentResolver().delete(FavoriteSmsLoveProvider.FAVORITE_CONTENT_URI, null, null);
                return true;

            case R.id.menu_action_info:
                FragmentTransaction fragmentTransactionInfo=fragment.getActivity().getSupportFragmentManager().beginTransaction();
                Fragment infoFragment= InfoFragment.newInstance(fragment.getActivity().getString(R.string.menu_action_info));
                fragmentTransactionInfo.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                fragmentTransactionInfo.replace(R.id.container, infoFragment);
                fragmentTransactionInfo.addToBackStack(null);
                fragmentTransactionInfo.commit();
                return true;
        }
        // Ids not matched above also return true, so the menu event is reported as consumed.
        return true;
    }


}
