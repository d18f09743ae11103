/*
 * Records option taps for the current question in Player.selectedMap, keyed by questionId, and
 * mirrors each choice in the option's status: 3 for chosen, 0 for not chosen. Taps are ignored
 * once the question is answered. After any accepted tap the option adapter is refreshed, even for
 * question types not handled here.
 */
package com.obdera.zikao365.tj.player;

import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;

final class ItemClickHandler implements AdapterView.OnItemClickListener {
    final Player player;

    ItemClickHandler(Player player) {
        this.player = player;
    }

    public final void onItemClick(
            AdapterView<?> adapterview, View view, int index, long ID) {
        if (!player.answered) {
            if (player.currentQuestion.getType().equals("1")
                    || player.currentQuestion.getType().equals("3")) {
                // Single choice (types 1 and 3): the earlier choice, if any, goes back to status 0
                // and the list is replaced by [index], so tapping option 2 after option 0 leaves
                // [2].
                if (player.selectedMap.get(player.questionId) != null
                        )
                    (player.options.get(player.selectedMap.get(player.questionId)
                            .get(0))).setStatus(0);
                
                ArrayList<Integer> array = new ArrayList<Integer>();
                array.add(index);
                player.selectedMap.put(player.questionId, array);
                player.options.get(index).setStatus(3);
            } else if (player.currentQuestion.getType().equals("2")) {
                // Multiple choice (type 2): the first tap creates the list, and later taps toggle
                // the tapped option in or out.
                if ((player.selectedMap.get(player.questionId)) == null) {
                    ArrayList<Integer> arrayList = new ArrayList<Integer>();
                    arrayList.add(index);
                    player.selectedMap.put(player.questionId, arrayList);
                    player.options.get(index).setStatus(3);
                } else {
                    boolean contains = player.selectedMap.get(player.questionId)
                            .contains(Integer.valueOf(index));
                    if (contains) {
                        // remove is given an Integer object, so it removes the value index rather
                        // than the element at position index; tapping 1 on [1, 3] leaves [3].
                        player.selectedMap.get(player.questionId).remove(Integer.valueOf(index));
                        player.options.get(index).setStatus(0);
                    } else {
                        player.selectedMap.get(player.questionId).add(index);
                        player.options.get(index).setStatus(3);
                    }
                }
            }

            player.optionAdapter.notifyDataSetChanged();
        }

    }
}
