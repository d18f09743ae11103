/*
 * Grades the selected options against the current question and switches the answer bar to its
 * post-answer buttons. It then shows the answer and inserts one attempt row into the EXAMUPLOAD
 * table. With no option selected nothing is graded or stored.
 */
package com.obdera.zikao365.tj.player;

import android.content.ContentValues;
import android.view.View;

import com.obdera.util.DateUtil;
import com.obdera.ui.ToastUtil;
import com.obdera.zikao365.tj.model.DownloadState;
import com.obdera.zikao365.tj.model.PaperInfo;

import java.util.Date;

/**
 * 提交答案单击监听
 */
final class SubmitAnswerListener implements android.view.View.OnClickListener {
    final Player player;

    SubmitAnswerListener(Player player) {
        this.player = player;
    }

    /**
     * Builds the answer by joining the labels of all selected options in option order. An empty
     * result counts as no answer.
     */
    public final void onClick(View v) {
        StringBuffer stringbuffer = new StringBuffer();
        for (int i = 0; i < player.options.size(); i++) {
            // selectedMap maps a question ID to its set of selected option indices. A missing
            // entry skips every option. For example, selected indices {0, 2} with labels A, B, C
            // join to "AC".
            if (player.selectedMap.get(player.questionId) == null || !player.selectedMap.get(player.questionId).contains(Integer.valueOf(i))) {
                continue;
            }
            DownloadState option = player.options.get(i);
            stringbuffer.append(option.getLabel());
        }
        String sel = stringbuffer.toString();
        // answered is set before the check and cleared in the empty branch, so it stays true only
        // for a non-empty selection.
        player.answered = true;
        if (sel != null && !sel.equals("")) {
            // The two judgement labels are turned into Y and N before comparing, so those answers
            // match only if stored as Y or N. Multi-choice labels are compared as joined, in
            // option order.
            if ("正确".equals(sel))
                sel = "Y";
            else if ("错误".equals(sel))
                sel = "N";
            // Only an exact string match with getAnswer() counts as correct. On a correct
            // answer the another-question and back-to-point buttons keep their current visibility.
            if (player.currentQuestion.getAnswer().equals(sel)) {
                player.submitAnswerButton.setVisibility(View.GONE);
                player.listButton.setVisibility(View.GONE);
                player.closeButton.setVisibility(View.GONE);
                player.bottomBar.setVisibility(View.GONE);
                player.continueButton.setVisibility(View.VISIBLE);
                // answerResult becomes the IsTrue column of the row inserted below.
                player.answerResult = 1;
                ToastUtil.showToast(player.context, "回答正确请点击继续学习！");
            } else {
                player.submitAnswerButton.setVisibility(View.GONE);
                player.listButton.setVisibility(View.GONE);
                player.closeButton.setVisibility(View.GONE);
                player.bottomBar.setVisibility(View.GONE);
                player.continueButton.setVisibility(View.VISIBLE);
                // Unlike the correct branch, a wrong answer also reveals the another-question and
                // back-to-point buttons.
                player.anotherQuestionButton.setVisibility(View.VISIBLE);
                player.backToPointButton.setVisibility(View.VISIBLE);
                player.answerResult = 0;
                ToastUtil.showToast(player.context, "回答错误！");
            }
            player.showAnswer();
            PaperInfo question = player.currentQuestion;
            // The row mixes question fields, the member ID and province from app, and the player's
            // courseId. LastTime is the current time formatted by DateUtil.
            ContentValues contentvalues = new ContentValues();
            contentvalues.put("ForumID", question.getForumId());
            contentvalues.put("PointNum", question.getPointNum());
            contentvalues.put("TID", question.getQuestionId());
            contentvalues.put("UID", player.app.getMemberId());
            contentvalues.put("IsTrue", String.valueOf(player.answerResult));
            contentvalues.put("TAnswer", question.getAnswer());
            contentvalues.put("LastTime", DateUtil.formatDate(new Date()));
            contentvalues.put("Province", player.app.getProvince());
            contentvalues.put("CourseID", player.courseId);
            contentvalues.put("isUpdate", "0");
            player.database.insert("EXAMUPLOAD", null, contentvalues);
        } else {
            ToastUtil.showToast(player.context, "请答题");
            player.answered = false;
        }

    }
}
