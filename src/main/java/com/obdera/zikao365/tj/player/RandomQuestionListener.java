package com.obdera.zikao365.tj.player;

import android.view.View;

import com.obdera.zikao365.tj.data.CourseDao;

import java.util.ArrayList;

/**
 * 随机抽题单击监听
 */
final class RandomQuestionListener implements android.view.View.OnClickListener {
    final Player player;

    RandomQuestionListener(Player player) {
        this.player = player;
    }

    /**
     * Draws a new random question for the current point and shows the answer bar and its buttons
     * again.
     */
    public final void onClick(View v) {
        player.testMode = true;
        player.options = new ArrayList();
        // Math.random() stays below 1, so the index stays below the list size. For example, 0.99
        // with 4 ids gives index 3.
        player.questionId = (Integer) CourseDao.getQuestionIds(player.database, player.currentPointId).get((int) (Math.random() * CourseDao.getQuestionIds(player.database, player.currentPointId).size()));
        // quizSeconds also feeds the time display and the 60-tick hint in ProgressTimerTask, so
        // resetting it restarts both.
        player.quizSeconds = 0;
        player.loadQuestion(player.questionId);
        player.optionAdapter.notifyDataSetChanged();
        player.submitAnswerButton.setVisibility(View.VISIBLE);
        player.listButton.setVisibility(View.VISIBLE);
        player.closeButton.setVisibility(View.VISIBLE);
        player.bottomBar.setVisibility(View.VISIBLE);
        player.continueButton.setVisibility(View.GONE);
        player.anotherQuestionButton.setVisibility(View.GONE);
        player.backToPointButton.setVisibility(View.GONE);
        player.answered = false;
    }
}
