package com.callevik.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.callevik.android.models.ModelFormAnswer;
import com.callevik.android.models.ModelFormAnswerSummary;
import com.callevik.android.repository.RepositoryHolder;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.png.android.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/** Job 29: view an answer that another member submitted (ActivityShowAnswer downloads and renders it). */
@RunWith(RobolectricTestRunner.class)
public class ShowAnswerTest {

    @Rule
    public Backend backend = new Backend();

    @Test
    public void answerOfAnotherMemberIsDownloadedAndShownFieldByField() throws Exception {
        SignIn.as(backend, "+919800000002", "secret2");
        ObjectNode body = new ObjectMapper().createObjectNode()
                .put("groupId", Seed.GROUP.toString()).put("formId", Seed.FORM.toString());
        body.putObject("answer").put("site", "Warehouse East").put("visitors", 7).put("notes", "Roof leaks");
        UUID answerId = UUID.fromString(ServerClient.login(backend, "+919800000001", "secret1")
                .call("POST", "api/core/forms/answers", body).path("formAnswer").path("answerId").asText());

        ModelFormAnswerSummary summary = new ModelFormAnswerSummary(Seed.FORM, answerId, Seed.GROUP);
        summary.setName("Site visit");
        Intent intent = new Intent(ApplicationFile.getInstance(), ActivityShowAnswer.class);
        intent.putExtra("modelFormAnswerSummary", ApplicationFile.getInstance().getObjectMapper().writeValueAsString(summary));
        ActivityShowAnswer activity = Robolectric.buildActivity(ActivityShowAnswer.class, intent).setup().visible().get();
        LinearLayout form = activity.findViewById(R.id.formLayout);
        Backend.await(() -> form.getChildCount() >= 3);

        List<String> texts = new ArrayList<>();
        collect(form, texts);
        assertTrue(texts.toString(), texts.containsAll(List.of("Site", "Warehouse East", "Visitors", "Notes", "Roof leaks")));
        assertTrue(texts.toString(), texts.contains("OPEN"));          // the status the server gave the new answer
        assertTrue(texts.stream().anyMatch(t -> t.startsWith("7")));
        assertEquals("Site visit", activity.getSupportActionBar().getTitle().toString());
        ModelFormAnswer stored = RepositoryHolder.Companion.getOrCreate().getModelFormAnswerRepository().findFormAnswerById(answerId);
        assertNotNull("the downloaded answer is kept locally", stored);
        assertEquals("Warehouse East", stored.getAnswer().get("site"));
    }

    static void collect(View v, List<String> out) {
        if (v instanceof TextView && v.getVisibility() == View.VISIBLE) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
        }
    }
}
