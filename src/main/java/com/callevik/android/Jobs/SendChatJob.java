/*
 * Sends one locally stored chat to the server from a persistent background job that needs the
 * network. A chat with a group id goes out as a group chat or a form submission; any other chat
 * goes out as a direct user chat. startSendChatJob builds the job, writes its job id onto the chat
 * and queues it; onRun then reloads the chat, first hands any media that has no URL to
 * JobUploadMedia and returns, and otherwise posts the chat and saves the server's reply locally as
 * SENT. When a run fails, shouldReRunOnThrowable flags the chat as a possible duplicate and then
 * either decodes the server error or marks the chat SUBMISSION_FAILED. The chat object and the
 * retry flag are shared state that these methods change one after another.
 */
package com.callevik.android.Jobs;

import android.util.Log;

import com.birbit.android.jobqueue.Params;
import com.birbit.android.jobqueue.RetryConstraint;
import com.png.android.R;
import com.callevik.android.ApplicationFile;
import com.callevik.android.AssigneesActionPojo;
import com.callevik.android.Jackson.SPResult;
import com.callevik.android.api.ApiClient;
import com.callevik.android.api.BlobStorageApi;
import com.callevik.android.api.ChatApi2;
import com.callevik.android.api.FileUploadTask;
import com.callevik.android.api.FormApi;
import com.callevik.android.api.MediaApi;
import com.callevik.android.database.SPOrmliteHelper;
import com.callevik.android.events.GroupDeletedEvent;
import com.callevik.android.helpers.ChatSender;
import com.callevik.android.helpers.ListHelper;
import com.callevik.android.helpers.MediaFileUtils;
import com.callevik.android.helpers.NotificationHelper;
import com.callevik.android.helpers.PhoneHelper;
import com.callevik.android.helpers.ToastUtils;
import com.callevik.android.models.Action;
import com.callevik.android.models.MediaAnswer;
import com.callevik.android.models.MediaUploadPojo;
import com.callevik.android.models.ModelChat;
import com.callevik.android.models.ModelComment;
import com.callevik.android.models.ModelContact;
import com.callevik.android.models.ModelForm;
import com.callevik.android.models.ModelFormAnswer;
import com.callevik.android.models.ModelFormAnswerSummary;
import com.callevik.android.models.ModelSchemaProperty;
import com.callevik.android.repository.RepositoryHolder;
import com.callevik.android.types.UserSession;
import com.callevik.android.ui.chat.ChatListFragment;
import com.callevik.android.ui.form.fields.ArrayFormField;
import com.callevik.android.ui.form.fields.parentfield.ParentFieldFragment;
import com.callevik.android.utils.AppUtils;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Implements FileUploadTask.ProgressListener so that a blob upload started by this job reports its
 * progress back through onProgressUpdate, together with the call it can cancel.
 */
public class SendChatJob extends SPJob implements FileUploadTask.ProgressListener {

    /**
     * Time of the last progress update that was handled. It starts at construction time and limits
     * onProgressUpdate to one pass per 200 ms.
     */
    private long lastTimeInMilliSec;

    /**
     * The chat being sent. onRun replaces it with the copy from the repository, and the response
     * and error handlers change and save this object.
     */
    private ModelChat modelChat;

    /**
     * Set to true in onRun for AUDIO, VIDEO, IMAGE and FILE chats. Its only use is to let progress
     * updates through.
     */
    private boolean isMediaChat;

    /**
     * Derived from the chat id, so every job for the same chat uses the same upload notification.
     */
    private int notificationId;

    /**
     * While true, every request built by this job sends possibleDuplicate as true, whatever the
     * chat's own flag says. shouldReRunOnThrowable clears it after the first failed run.
     */
    private boolean retry;

    /**
     * Private, so jobs are created only through startSendChatJob, which also does the work needed
     * before and after queuing.
     */
    private SendChatJob(ModelChat modelChat, boolean retry) {
        super(createJobParams(modelChat));
        this.modelChat = modelChat;
        this.retry = retry;
        // Absolute value of the int form of the SHA-256 of the chat id string. For example, the
        // same chat id always gives the same notification id, and progress for that chat updates
        // one notification.
        this.notificationId = Math.abs(PhoneHelper.sha256(modelChat.getChatId().toString()).intValue());
        this.lastTimeInMilliSec = System.currentTimeMillis();
    }


    /**
     * Priority 1, needs the network, and is persisted so the job survives a process restart. The
     * chat id string is added as a tag so the queue can find the job for a chat by its tag.
     */
    private static Params createJobParams(ModelChat modelChat) {
        Params params = new Params(1);
        params.requireNetwork();
        params.persist();

        String hashTag = modelChat.getChatId().toString();
        params.addTags(hashTag);
        return params;
    }

    /**
     * Walks the form schema in its "order" and looks up each multimedia answer by a dotted
     * composite key. The first media answer with a null or empty URL gets its field key set and a
     * JobUploadMedia job started, and the method returns false; the caller then stops sending for
     * this run. Sections are walked by recursion. The method returns true when p or answer is null
     * or when every media answer it finds already has a URL.
     */
    private boolean checkIfMediaUploaded(ModelSchemaProperty p, Map answer) {
        boolean result = true;

        if (p == null || answer == null) {
            return result;
        }

        // Makes the root key empty, so child keys do not start with "null". At the root, a field
        // "photo" gets the key "photo"; under a section keyed "address" it gets "address.photo".
        if (p.getFieldCompositeKey() == null) {
            p.setFieldCompositeKey("");
        }

        // Every name in order must have an entry in properties, because the property is used
        // without a null check.
        for (String fieldName : p.getOrder()) {

            ModelSchemaProperty property = p.getProperties().get(fieldName);
            property.setFieldName(fieldName);
            // A dot is inserted only when the parent is a section. Other parents join their key
            // straight onto the field name.
            String fieldCompositeKey = p.getDescription().equals("section") ? p.getFieldCompositeKey() + "." : p.getFieldCompositeKey();
            property.setFieldCompositeKey(fieldCompositeKey + property.getFieldName());

            if ("multimedia".equalsIgnoreCase(property.getDescription())) {
                // For a multimedia array, each row gets its own property from
                // createRowProperty(property, i), and that row's composite key is used to look up
                // its attachment.
                if (property.getType().equals("array")) {

                    Object arrayValue = ParentFieldFragment.getAnswerValue(property.getFieldCompositeKey(), (HashMap<String, Object>) answer);

                    if (arrayValue != null && arrayValue instanceof ArrayList) {

                        for (int i = 0; i < ((ArrayList<Object>) arrayValue).size(); i++) {
                            ModelSchemaProperty modelSchemaItemProperty = ArrayFormField.createRowProperty(property, i);
                            if ("multimedia".equalsIgnoreCase(modelSchemaItemProperty.getDescription())) {

                                Object attachment = ParentFieldFragment.getAnswerValue(modelSchemaItemProperty.getFieldCompositeKey(), (HashMap<String, Object>) answer);

                                if (attachment != null) {

                                    MediaAnswer mediaFile = getMediaAnswer(attachment);

                                    // A null or empty URL means the file has not been uploaded
                                    // yet. The answer's key name tells the upload job which field
                                    // to fill in.
                                    if (mediaFile != null && (mediaFile.getUrl() == null || mediaFile.getUrl().isEmpty())) {
                                        mediaFile.setFormAnswerFieldKeyName(modelSchemaItemProperty.getFieldCompositeKey());
                                        JobUploadMedia.startMediaUploadJob(this.modelChat, mediaFile);
                                        // Stops at the first pending file, so one run starts at
                                        // most one upload job.
                                        return false;
                                    }
                                }
                            }

                        }
                    }
                } else {

                    Object attachment = ParentFieldFragment.getAnswerValue(property.getFieldCompositeKey(), (HashMap<String, Object>) answer);

                    if (attachment != null) {

                        MediaAnswer mediaFile = getMediaAnswer(attachment);

                        if (mediaFile != null && (mediaFile.getUrl() == null || mediaFile.getUrl().isEmpty())) {
                            mediaFile.setFormAnswerFieldKeyName(property.getFieldCompositeKey());
                            JobUploadMedia.startMediaUploadJob(this.modelChat, mediaFile);
                            return false;
                        }
                    }
                }
            }

            // A section is checked by recursion. A section array rebuilds its item schema for each
            // row so each row gets its own composite key.
            if ("section".equalsIgnoreCase(property.getDescription())) {

                if (property.getType().equals("array")) {

                    Object arrayValue = ParentFieldFragment.getAnswerValue(property.getFieldCompositeKey(), (HashMap<String, Object>) answer);

                    if (arrayValue != null && arrayValue instanceof ArrayList) {

                        for (int i = 0; i < ((ArrayList<Object>) arrayValue).size(); i++) {
                            // Items are turned into a generic object and then into a
                            // ModelSchemaProperty. That property is derived from the parent array
                            // and then indexed as row i.
                            Object itemSchema = ApplicationFile.getInstance().getObjectMapper().convertValue(property.getItems(), Object.class);
                            ModelSchemaProperty itemProperty = ModelSchemaProperty.getDerievedModelSchemaProperty(ApplicationFile.getInstance().getObjectMapper().convertValue(itemSchema, ModelSchemaProperty.class), property);
                            ModelSchemaProperty modelSchemaItemProperty = ArrayFormField.createRowProperty(itemProperty, i);
                            result = checkIfMediaUploaded(modelSchemaItemProperty, answer);
                            if (!result) {
                                return result;
                            }
                        }
                    }
                } else {
                    result = checkIfMediaUploaded(property, answer);
                    if (!result) {
                        return result;
                    }
                }
            }

        }

        return result;
    }

    /**
     * Returns the value unchanged if it is already a MediaAnswer, otherwise converts it with
     * Jackson. If conversion fails, the stack trace is printed and null is returned, which callers
     * treat as nothing to upload.
     */
    private MediaAnswer getMediaAnswer(Object answer) {
        MediaAnswer mediaFile = null;
        try {
            if (answer instanceof MediaAnswer)
                mediaFile = (MediaAnswer) answer;
            else
                mediaFile = ApplicationFile.getInstance().getObjectMapper().convertValue(answer, MediaAnswer.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mediaFile;
    }

    /**
     * True unless the chat carries a workflow action that has both an action value and an action
     * type. Only that case sends the action value's answer to a workflow endpoint instead of
     * creating or updating the form answer.
     */
    public static boolean isCRUDCall(ModelChat modelChat) {
        return (!Action.isWorkFlowAction(modelChat.getAction()) || modelChat.getActionValue() == null || modelChat.getActionValue().getActionType() == null);
    }

    /**
     * Clears the current parent chat in the chat list and logs the send to analytics. Exceptions
     * are only logged, so a failure here does not undo the queuing.
     */
    private static void postProcessChatJob(final ModelChat modelChat) {
        try {
            ChatListFragment.setCurrentParentChat(null);
            ChatSender.logChatSendEvent(modelChat, ApplicationFile.getInstance().getSessionManager(), ApplicationFile.getInstance().getAnalyticsTracker());
        } catch (Exception e) {
            PhoneHelper.logError(e);
        }
    }

    /**
     * Writes the job's id onto the chat and saves it before the job is added to the queue. Errors
     * are logged and queuing still goes ahead.
     */
    private static void preProcessChatJob(SendChatJob job, final ModelChat modelChat) {
        try {

            modelChat.setJobId(job.getId());
            RepositoryHolder.Companion.getOrCreate().getModelChatRepository().upsertChat(modelChat);

        } catch (Exception e) {

            PhoneHelper.logError(e);
        }
    }

    /**
     * Starts from the default retry constraint for runCount, then tries to read the throwable's
     * message as an SPResult JSON. Status 0 keeps the default. Any non-zero status stops retries:
     * status 432 merges the returned groupChat and formAnswer locally, and other statuses mark the
     * chat failed and show a toast. If the message cannot be parsed, an exception event is sent
     * and the default constraint is kept.
     */
    private RetryConstraint processError(Throwable throwable, int runCount) {
        RetryConstraint constraint = getRetryConstraint(runCount);
        try {
            final SPResult result = ApplicationFile.getInstance().getObjectMapper().readValue(throwable.getMessage(), SPResult.class);
            if (result.getStatus() != 0) {
                if (result.getStatus() == 432) {
                    LinkedHashMap response = (LinkedHashMap) result.getResponse();
                    ModelChat chat = ApplicationFile.getInstance().getObjectMapper().convertValue(response.get("groupChat"), ModelChat.class);
                    ModelFormAnswer formAnswer = ApplicationFile.getInstance().getObjectMapper().convertValue(response.get("formAnswer"), ModelFormAnswer.class);
                    if (chat != null && formAnswer != null) {
                        ChatSender.updateFormAnswerLocally(chat, formAnswer, false);
                    }
                } else {
                    modelChat.setStatus("SUBMISSION_FAILED");
                    String localisedActionText = AppUtils.ObjectUtils.isNotNull(modelChat.getAction()) && AppUtils.ObjectUtils.isNotBlank(modelChat.getAction().getLocalisedActionText()) ? modelChat.getAction().getLocalisedActionText() : "";
                    // For a localised action text "Approve", the saved error reads as the
                    // text_performing_action string, then " Approve, ", then the server message.
                    // With no action text, only the message is saved.
                    String actionString = AppUtils.ObjectUtils.isNotBlank(localisedActionText) ? this.getApplicationContext().getString(R.string.text_performing_action) + " " + localisedActionText + ", " : "";
                    modelChat.setFormSubmissionErrorMessage(actionString + result.getMessage());
                    RepositoryHolder.Companion.getOrCreate().getModelChatRepository().upsertChat(modelChat);
                    final String errorMessage = result.getMessage();
                    ApplicationFile.getInstance().postToMainThread(new Runnable() {
                        @Override
                        public void run() {
                            // The Runnable runs later on the main thread, so it reads from the
                            // captured final result and message. Status 1113 gets no toast.
                            if (result.getStatus() != 0 && result.getStatus() != 1113) {
                                ToastUtils.showLongToast(errorMessage);
                            }
                        }
                    });
                }
                // Reached for every non-zero status, including 432, so the queue does not run the
                // job again.
                constraint = new RetryConstraint(false);
            }
        } catch (IOException e) {
            sendExceptionEvent(AppUtils.ObjectUtils.isEmpty(e.getMessage()) ? "UNKNOWN_EXCEPTION" : AppUtils.ErrorMessages.describe(e));
            e.printStackTrace();
        }
        return constraint;
    }

    /**
     * Applies a successful form response. The chat is marked SENT, its pending action and assignee
     * data are cleared, and the upload notification is cancelled. The server answer is then merged
     * into the local answer (the saved chat is handed to the open chat screens, as other chat
     * updates are), and any returned comments are stored.
     */
    private void processFormResponse(ModelForm form, ModelFormAnswer formAnswer, Response<SPResult> response) throws IOException, SQLException {
        // The body's response is expected to be a map with "formAnswer", "groupChat" and
        // optionally "comments" entries.
        HashMap<String, Object> data = (HashMap<String, Object>) response.body().getResponse();
        ModelFormAnswer formAnswerResponse = ApplicationFile.getInstance().getObjectMapper().convertValue(data.get("formAnswer"), ModelFormAnswer.class);
        ModelFormAnswer localFormAnswerModel = RepositoryHolder.Companion.getOrCreate().getModelFormAnswerRepository().findById(formAnswer.getAnswerId());
        modelChat.setFormName(form.getLocalisedName());
        ModelChat groupChat = ApplicationFile.getInstance().getObjectMapper().convertValue(data.get("groupChat"), ModelChat.class);
        modelChat.setStatus("SENT");
        modelChat.setActionValue(null);
        modelChat.setAction(null);
        modelChat.setSelectedAssigneeList(null);
        // Cancels the upload notification for this chat, using the hash of the chat id.
        NotificationHelper.cancelNotification(PhoneHelper.sha256(modelChat.getChatId().toString()).intValue());

        // The first key in the schema's order is treated as the display field. A string value for
        // it from the server is copied into the local answer before ChatSender merges the two.
        String schemaDisplayKey = ((ArrayList<String>) form.getSchema().get("order")).get(0);
        if (formAnswerResponse.getAnswer().get(schemaDisplayKey) instanceof String)
            if (localFormAnswerModel != null) {
                localFormAnswerModel.getAnswer().put(schemaDisplayKey, formAnswerResponse.getAnswer().get(schemaDisplayKey));
            }
        ChatSender.processFormResponse(groupChat, modelChat, localFormAnswerModel, formAnswerResponse, true);

        if (data.get("comments") != null) {
            Log.e("comments!=null", "comments!=null");
            List<ModelComment> commentList = ApplicationFile.getInstance().getObjectMapper().convertValue(data.get("comments"), ApplicationFile.getInstance().getObjectMapper().getTypeFactory().constructCollectionType(List.class, ModelComment.class));
            if (AppUtils.ObjectUtils.hasItems(commentList)) {
                for (int count = 0; count < commentList.size(); count++) {
                    commentList.get(count).setStatus("SENT");
                    commentList.get(count).setGroupId(modelChat.getGroupId());
                    commentList.get(count).setChatId(modelChat.getChatId());
                    // The second argument to upsert is true for every comment except the last. For
                    // example, three comments pass true, true and false.
                    Boolean shouldUpdateTimeStamp = count != commentList.size() - 1 ? false : true;
                    ModelComment.upsert(commentList.get(count), !shouldUpdateTimeStamp, true);
                }
            }
        }
    }

    /**
     * Converts the response into a ModelChat and hands it to ChatSender with the local chat, which
     * saves the server version locally.
     */
    private void processGroupChatResponse(Response<SPResult> response) {
        ChatSender.saveChatLocally(null, modelChat, ApplicationFile.getInstance().getObjectMapper().convertValue(response.body().getResponse(), ModelChat.class), false);
    }

    /**
     * FORM chats go to a form or workflow endpoint chosen from the stored answer. Other chats are
     * posted as group chats. Either path may instead start a media upload and return without
     * sending.
     */
    private void sendGroupChat() throws Exception {

        UserSession session = new UserSession(ApplicationFile.getInstance());

        Call<SPResult> call;
        ModelFormAnswer formAnswer = null;
        ModelForm form = null;

        // The chat text holds a JSON summary whose answer id points to the stored answer. If the
        // answer or its form is missing, an exception is thrown, which onRun rethrows so the retry
        // logic sees it.
        if (this.modelChat.getType().equals("FORM")) {

            final FormApi formApiServiceProxy = ApiClient.getRetrofit().create(FormApi.class);
            ModelFormAnswerSummary summary = ApplicationFile.getInstance().getObjectMapper().readValue(this.modelChat.getText(), ModelFormAnswerSummary.class);
            formAnswer = RepositoryHolder.Companion.getOrCreate().getModelFormAnswerRepository().findById(summary.getAnswerId());
            if (AppUtils.ObjectUtils.isEmpty(formAnswer)) {
                throw new Exception("Please contact " + ApplicationFile.getInstance().getString(R.string.app_name) + " team to complete the submission. ERROR: 1");
            }
            form = RepositoryHolder.Companion.getOrCreate().getModelFormRepository().findFormById(formAnswer.getFormId());

            if (AppUtils.ObjectUtils.isEmpty(form)) {
                throw new Exception("Please contact " + ApplicationFile.getInstance().getString(R.string.app_name) + " team to complete the submission. ERROR: 2");
            }

            // Converts the raw schema into a property tree so checkIfMediaUploaded can walk it.
            ModelSchemaProperty p = ApplicationFile.getInstance().getObjectMapper().convertValue(form.getSchema(), ModelSchemaProperty.class);

            // Attaches the answer and form to the chat object itself, looked up again by the same
            // ids.
            this.modelChat.setModelFormAnswer(RepositoryHolder.Companion.getOrCreate().getModelFormAnswerRepository().findById(summary.getAnswerId()));
            this.modelChat.setModelForm(RepositoryHolder.Companion.getOrCreate().getModelFormRepository().findFormById(this.modelChat.modelFormAnswer.getFormId()));

            // A job started as a retry always marks the answer as a possible duplicate. Otherwise
            // it copies the chat's flag, which shouldReRunOnThrowable sets to true after a
            // failure.
            if (retry) {
                formAnswer.setPossibleDuplicate(true);
            } else {
                formAnswer.setPossibleDuplicate(this.modelChat.getPossibleDuplicate());
            }
            Log.d("ON RUN", "REQUEST FOR SUBMITTING FORM IS " + formAnswer.toString());
            // Only SCHEDULED and UPDATING_SCHEDULED_FORM chats pass TRUE; every other status
            // passes null.
            Boolean isScheduled = this.modelChat.getStatus().equals("SCHEDULED") || this.modelChat.getStatus().equals("UPDATING_SCHEDULED_FORM") ? Boolean.TRUE : null;

            Map answer;
            // A plain submission updates the answer if the chat already exists on the server and
            // creates it otherwise. A workflow action picks its endpoint by action type: ASSIGN,
            // MODIFY_STATUS or TASK. Any other type falls back to the status update.
            if (isCRUDCall(this.modelChat)) {
                answer = formAnswer.getAnswer();
                if (ModelChat.isChatExistOnServer(this.modelChat))
                    call = formApiServiceProxy.updateFormAnswer(formAnswer);
                else {
                    call = formApiServiceProxy.createFormAnswer(formAnswer, isScheduled);
                }
            } else {
                answer = this.modelChat.getActionValue().getAnswer();
                // The action value takes the form answer's status before it is sent.
                this.modelChat.getActionValue().setStatus(formAnswer.getStatus());

                if (this.modelChat.getActionValue().getActionType() != null && this.modelChat.getActionValue().getActionType().equals("ASSIGN")) {
                    AssigneesActionPojo assigneesActionPojo = new AssigneesActionPojo();
                    assigneesActionPojo.setActionValue(this.modelChat.getActionValue());
                    assigneesActionPojo.setAssignees(this.modelChat.getSelectedAssigneeList());
                    call = formApiServiceProxy.updateWorkflowAssignees(assigneesActionPojo, form.getCompanyId(), form.getGroupId(), form.getFormId(), formAnswer.getAnswerId());
                } else if (this.modelChat.getActionValue().getActionType() != null && this.modelChat.getActionValue().getActionType().equals("MODIFY_STATUS")) {
                    call = formApiServiceProxy.updateWorkflowStatus(this.modelChat.getActionValue(), form.getCompanyId(), form.getGroupId(), form.getFormId(), formAnswer.getAnswerId());
                } else if (this.modelChat.getActionValue().getActionType() != null && this.modelChat.getActionValue().getActionType().equals("TASK")) {
                    call = formApiServiceProxy.updateFormAnswerTask(this.modelChat.getActionValue(), form.getGroupId(), form.getFormId(), formAnswer.getAnswerId());
                } else {
                    call = formApiServiceProxy.updateWorkflowStatus(this.modelChat.getActionValue(), form.getCompanyId(), form.getGroupId(), form.getFormId(), formAnswer.getAnswerId());
                }
            }

            // Runs after the call is built but before it is executed. If an upload was started,
            // the call is dropped and onRun returns normally, which ends this job without an
            // error.
            if (!checkIfMediaUploaded(p, answer))
                return;

        } else {
            Log.d("ON RUN", "REQUEST FOR SUBMITTING CHAT IS " + ApplicationFile.getInstance().getObjectMapper().writeValueAsString(getGroupChatParams()));

            // A TEXT or LINK chat whose first media has no URL and is not external gets its upload
            // job started instead of being posted.
            if (this.modelChat.isMediaTypeChat() && AppUtils.ObjectUtils.hasItems(this.modelChat.getMedia()) && AppUtils.ObjectUtils.isNotNull(this.modelChat.getMedia())
                    && AppUtils.ObjectUtils.isNotNull(this.modelChat.getMedia().get(0)) && AppUtils.ObjectUtils.isEmpty(this.modelChat.getMedia().get(0).getUrl()) &&
                    AppUtils.ObjectUtils.isFalse(this.modelChat.getMedia().get(0).isExternalMedia()) && (AppUtils.ObjectUtils.isEqual(this.modelChat.getType(), "TEXT") || AppUtils.ObjectUtils.isEqual(this.modelChat.getType(), "LINK"))) {
                JobUploadMedia.startMediaUploadJob(this.modelChat, this.modelChat.getMedia().get(0));
                return;
            }

            final ChatApi2 groupChatServiceProxy = ApiClient.getRetrofit().create(ChatApi2.class);
            call = groupChatServiceProxy.postGroupChat(getGroupChatParams());
        }

        // A successful HTTP response is applied locally according to the chat type. Any other
        // response goes to handleException.
        final Response<SPResult> response = ApiClient.executeOrThrow(call);
        if (response.isSuccessful()) {
            if (this.modelChat.getType().equals("FORM")) {
                Log.e("Success", "Success in submission");
                processFormResponse(form, formAnswer, response);
            } else
                processGroupChatResponse(response);
        } else {
            handleException(response);
        }
    }

    /**
     * Media chats are posted with getUserChatParams, other chats with getParams. Success requires
     * a non-null body with status 0. The local chat then takes the server's chat id and timestamp
     * and is stored as SENT.
     */
    private void sendUserChat() throws Exception {

        if (this.modelChat.isMediaTypeChat()) {

            ChatApi2 mtUserChatServiceProxy = ApiClient.getRetrofit().create(ChatApi2.class);
            UserSession session = new UserSession(ApplicationFile.getInstance());

            if (this.modelChat.isMediaTypeChat() && AppUtils.ObjectUtils.hasItems(this.modelChat.getMedia()) && AppUtils.ObjectUtils.isNotNull(this.modelChat.getMedia())
                    && AppUtils.ObjectUtils.isNotNull(this.modelChat.getMedia().get(0)) && AppUtils.ObjectUtils.isEmpty(this.modelChat.getMedia().get(0).getUrl()) &&
                    AppUtils.ObjectUtils.isFalse(this.modelChat.getMedia().get(0).isExternalMedia()) && (AppUtils.ObjectUtils.isEqual(this.modelChat.getType(), "TEXT") || AppUtils.ObjectUtils.isEqual(this.modelChat.getType(), "LINK"))) {
                JobUploadMedia.startMediaUploadJob(this.modelChat, this.modelChat.getMedia().get(0));
                return;
            }

            final Response<SPResult> response = ApiClient.executeOrThrow(mtUserChatServiceProxy.postChat(getUserChatParams()));

            if (response.body() != null && response.body().getStatus() == 0) {
                com.callevik.android.chatListCursorAdapter.ChatDao chatDao = SPOrmliteHelper.getInstance(this.getApplicationContext()).getChatDao();
                Log.d(" ", "Processed Job");
                // Removes the row stored under the local chat id before the id is replaced. The
                // upsert below then stores the chat under the server's id, so the row is not left
                // twice.
                this.modelChat.delete();
                ModelChat newModelChat = ApplicationFile.getInstance().getObjectMapper().convertValue(response.body().getResponse(), ModelChat.class);
                this.modelChat.setChatId(newModelChat.getChatId());
                this.modelChat.setServerTimestamp(newModelChat.getServerTimestamp());
                this.modelChat.setStatus("SENT");
                RepositoryHolder.Companion.getOrCreate().getModelChatRepository().upsertChat(this.modelChat);
                // Notifies the chat DAO so the lists built on it reload with the new row.
                chatDao.notifyChanges();
            } else {
                handleException(response);
            }
        } else {

            ChatApi2 chatServiceProxy = ApiClient.getRetrofit().create(ChatApi2.class);
            UserSession session = new UserSession(ApplicationFile.getInstance());
            final Response<SPResult> response = ApiClient.executeOrThrow(chatServiceProxy.postChat(getParams()));

            if (response.body() != null && response.body().getStatus() == 0) {
                com.callevik.android.chatListCursorAdapter.ChatDao chatDao = SPOrmliteHelper.getInstance(this.getApplicationContext()).getChatDao();
                Log.d(" ", "Processed Job");
                this.modelChat.delete();
                ModelChat newModelChat = ApplicationFile.getInstance().getObjectMapper().convertValue(response.body().getResponse(), ModelChat.class);
                this.modelChat.setChatId(newModelChat.getChatId());
                this.modelChat.setServerTimestamp(newModelChat.getServerTimestamp());
                this.modelChat.setStatus("SENT");
                RepositoryHolder.Companion.getOrCreate().getModelChatRepository().upsertChat(this.modelChat);
                chatDao.notifyChanges();
            } else {
                handleException(response);
            }
        }
    }

    /**
     * A null chat is ignored. The order is: build the job, write its id onto the chat, add it to
     * the background queue, then log the send.
     */
    public static void startSendChatJob(ModelChat modelChat, boolean retry) {

        if (modelChat == null)
            return;
        SendChatJob chatJob = new SendChatJob(modelChat, retry);
        preProcessChatJob(chatJob, modelChat);
        ApplicationFile.getInstance().getJobManager().addJobInBackground(chatJob);
        postProcessChatJob(modelChat);

    }

    /**
     * Marks the chat as failed with the given message, redraws it (error text and retry icon) and
     * stops all further retries.
     */
    private RetryConstraint updateChatAndStopJob(String message) {
        modelChat.setStatus("SUBMISSION_FAILED");
        modelChat.setFormSubmissionErrorMessage(message);
        RepositoryHolder.Companion.getOrCreate().getModelChatRepository().updateChat(modelChat, true);
        return new RetryConstraint(false);
    }

    /**
     * Only logs. The chat's stored status is not changed here.
     */
    @Override
    protected void onCancel(int cancelReason, Throwable throwable) {
        Log.e("job cancelled", "job cancelled");
    }

    /**
     * Only media chats are handled, and only if more than 200 ms have passed since the last
     * handled update. A cancelled job aborts the upload call, deletes the chat row and posts
     * GroupDeletedEvent. Otherwise the first media's progress is stored, shown in the upload
     * notification and saved.
     */
    @Override
    public void onProgressUpdate(int progress, Call<Void> call) {

        if (isMediaChat) {

            if ((System.currentTimeMillis() - lastTimeInMilliSec) > 200) {

                lastTimeInMilliSec = System.currentTimeMillis();

                if (this.isCancelled()) {
                    try {
                        call.cancel();
                        RepositoryHolder.Companion.getOrCreate().getModelChatRepository().getDao().delete(modelChat);
                        EventBus.getDefault().post(new GroupDeletedEvent());
                    } catch (SQLException e) {
                        e.printStackTrace();
                    }
                } else {

                    this.modelChat.getMedia().get(0).setProgress(progress);
                    NotificationHelper.showUploadDownloadProgress(this.modelChat.getMedia().get(0), "Uploading", "", notificationId,
                            progress, android.R.drawable.stat_sys_upload);

                    try {
                        RepositoryHolder.Companion.getOrCreate().getModelChatRepository().getDao().update(this.modelChat);
                    } catch (SQLException e) {
                        sendExceptionEvent(AppUtils.ObjectUtils.isEmpty(e.getMessage()) ? "UNKNOWN_EXCEPTION" : e.getMessage());
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Each KeyValue holds a local file path in key and a field name in value. The first missing
     * file ends the whole loop without an error. Each file gets an upload slot from
     * uploadGroupMedia, is sent to the returned put URL, and its "getUrl" is added to the answer,
     * which is then saved.
     */
    @Deprecated
    public void uploadImages(ModelFormAnswer formAnswer, ArrayList<KeyValue> imageList) throws Exception {

        File imageFile = null;
        final ArrayList<String> urlArray = new ArrayList<>();

        for (KeyValue imageObject : imageList) {

            imageFile = new File(imageObject.key);

            if (!imageFile.exists()) {
                return;
            }

            MediaApi mediaServiceProxy = ApiClient.getRetrofit().create(MediaApi.class);

            if (urlArray.size() > 0) {

                for (String url : urlArray) {
                    formAnswer.addAnswer(imageObject.value, url);
                }
                RepositoryHolder.Companion.getOrCreate().getModelFormAnswerRepository().save(formAnswer);
            }

            MediaUploadPojo mediaUploadPojo = new MediaUploadPojo();
            mediaUploadPojo.setContentType(MediaFileUtils.getMimeType(imageObject.key));
            mediaUploadPojo.setFileName(imageFile.getName());
            mediaUploadPojo.setFileExtension(MediaFileUtils.getExtension(imageObject.key));
            mediaUploadPojo.setFileSize(MediaFileUtils.getFileSize(imageFile).toString());
            mediaUploadPojo.setGroupId(modelChat.getGroupId().toString());

            // The response must hold "putUrl" and "getUrl" entries. A failed response throws, so
            // the remaining images are not uploaded.
            final Response<SPResult> mediaUploadResponse = ApiClient.executeOrThrow(mediaServiceProxy.uploadGroupMedia(mediaUploadPojo));

            if (ApiClient.isSuccessful(mediaUploadResponse)) {
                HashMap<String, String> data = (HashMap<String, String>) mediaUploadResponse.body().getResponse();
                uploadAndUpdateGroupMediaInfoOnServer(data, mediaUploadPojo, imageFile);
                urlArray.add(data.get("getUrl"));
                if (urlArray.size() > 0) {

                    for (String url : urlArray) {
                        formAnswer.addAnswer(imageObject.value, url);
                    }
                    RepositoryHolder.Companion.getOrCreate().getModelFormAnswerRepository().save(formAnswer);
                }

            } else {
                throwException();
            }
        }
    }

    /**
     * Reads the raw schema's properties and collects every field whose description is "image". Its
     * path comes from the form answer for a plain submission, or from the action value's answer
     * for a workflow action.
     */
    @Deprecated
    public void uploadImagesIfAny(ModelForm form, ModelFormAnswer formAnswer) throws Exception {

        ArrayList<KeyValue> imageList = new ArrayList<>();
        HashMap<String, Object> properties = (HashMap<String, Object>) form.getSchema().get("properties");

        // collect the local paths of every image field that still has a value
        for (String fieldName : properties.keySet()) {
            if (((String) ((HashMap<String, Object>) properties.get(fieldName)).get("description")).equals("image")) {
                String imagePath = (String) (isCRUDCall(modelChat) ? formAnswer.getAnswer() : modelChat.getActionValue().getAnswer()).get(fieldName);
                KeyValue imageObject = new KeyValue();
                imageObject.key = imagePath;
                imageObject.value = fieldName;
                if (imagePath != null && !imagePath.equals("")) {
                    imageList.add(imageObject);
                }
            }
        }

        if (imageList.size() > 0) {
            uploadImages(formAnswer, imageList);
        }
    }

    /**
     * Uploads the file to the "putUrl" given by the server as a BlockBlob. The call is stored on
     * the FileUploadTask, so progress updates can cancel it. On failure it shows a toast and
     * throws; on success a media chat's first item is set to 100 percent and the chat row is
     * saved.
     */
    private void uploadAndUpdateGroupMediaInfoOnServer(HashMap<String, String> data, MediaUploadPojo mediaUploadPojo, File mediaFile) throws Exception {

        String putUrl = data.get("putUrl");
        RequestBody.create(MediaType.parse(mediaUploadPojo.getContentType()), mediaFile);
        FileUploadTask fileUploadTask = new FileUploadTask(mediaFile, this);

        BlobStorageApi blobStorageServiceProxy = ApiClient.getRetrofit().create(BlobStorageApi.class);
        fileUploadTask.call = blobStorageServiceProxy.uploadBlob(mediaUploadPojo.getContentType(), "BlockBlob", putUrl, fileUploadTask);

        final Response<Void> blobStorageResponse = fileUploadTask.call.execute();

        if (!blobStorageResponse.isSuccessful()) {
            ToastUtils.showToastFromResource(R.string.some_error_occurred);
            throwException();
        } else {

            if (this.modelChat.isMediaTypeChat()) {
                this.modelChat.getMedia().get(0).setProgress(100);
            }

            // A failed save only sends an exception event, because the file itself is already
            // uploaded.
            try {
                RepositoryHolder.Companion.getOrCreate().getModelChatRepository().getDao().update(this.modelChat);
            } catch (SQLException e) {
                sendExceptionEvent(AppUtils.ObjectUtils.isEmpty(e.getMessage()) ? "UNKNOWN_EXCEPTION" : e.getMessage());
                e.printStackTrace();
            }
        }
    }

    /**
     * A chat already in the sent state ends the job at once. Otherwise the chat is reloaded, and
     * the run ends quietly if no user is logged in or the chat row is gone.
     */
    @Override
    public void onRun() throws Exception {

        try {

            if (ModelChat.isInSentState(modelChat))
                return;

            // Reloads the chat so the run uses edits made after the job was queued, not the copy
            // that was persisted with the job.
            modelChat = RepositoryHolder.Companion.getOrCreate().getModelChatRepository().findById(this.modelChat.getChatId());

            if (!ApplicationFile.getInstance().getSessionManager().hasLoggedInUser()) {
                return;
            }

            if (modelChat == null) {
                return;
            } else {

                if (modelChat.getType().equals("AUDIO") || modelChat.getType().equals("VIDEO") || modelChat.getType().equals("IMAGE") || modelChat.getType().equals("FILE"))
                    isMediaChat = true;
                // A group id selects the group or form path; without one, the chat is sent as a
                // direct user chat.
                if (modelChat.getGroupId() != null)
                    sendGroupChat();
                else
                    sendUserChat();
            }
        } catch (Exception exception) {
            sendExceptionEvent(AppUtils.ObjectUtils.isEmpty(exception.getMessage()) ? "UNKNOWN_EXCEPTION" : AppUtils.ErrorMessages.describe(exception));
            PhoneHelper.logError(exception);
            exception.printStackTrace();
            // Rethrows after reporting, so the job queue calls shouldReRunOnThrowable for this
            // failure.
            throw exception;
        }
    }

    /**
     * Clears retry and flags the chat as a possible duplicate, so later requests mark it that way.
     * The job stops with the chat failed when runCount equals maxRunCount - 1 or exceeds
     * maxRunCount; otherwise processError decides. For example, with maxRunCount 3, run 1 goes to
     * processError and run 2 stops.
     */
    @Override
    protected RetryConstraint shouldReRunOnThrowable(Throwable throwable, int runCount, int maxRunCount) {

        Log.d("shouldReRunOnThrowable", "REQUEST FOR SUBMITTING FORM IS  " + runCount + "max run count  " + maxRunCount + " with details " + throwable.getLocalizedMessage());

        retry = false;
        modelChat.setPossibleDuplicate(true);
        if (runCount == maxRunCount - 1 || runCount > maxRunCount) {
            return updateChatAndStopJob(throwable.getMessage());
        } else {
            return processError(throwable, runCount);
        }
    }

    @Override
    protected int getRetryLimit() {
        // The job queue asks shouldReRunOnThrowable only while the run count (from 1) is below the
        // limit; at 2 the first failed run is the final allowed one there and marks the chat failed.
        return 2;
    }

    /**
     * Builds the body for a group chat post. Media, poll, parentChat and recipients are added only
     * when present, and recipients are sent as an array. The chat id is sent as "hash", and
     * possibleDuplicate follows the retry flag.
     */
    public HashMap<String, Object> getGroupChatParams() {

        HashMap<String, Object> stockParams = new HashMap<>();

        if (ListHelper.isNotEmpty(this.modelChat.getMedia())) {
            stockParams.put("media", this.modelChat.getMedia());
        }

        stockParams.put("text", this.modelChat.getText());
        stockParams.put("formattedText", this.modelChat.getFormattedText());
        stockParams.put("mode", this.modelChat.getMode());
        stockParams.put("groupId", this.modelChat.getGroupId().toString());
        stockParams.put("type", this.modelChat.getType());
        stockParams.put("hash", this.modelChat.getChatId().toString());

        if (modelChat.getPoll() != null) {
            stockParams.put("poll", this.modelChat.getPoll());
        }

        if (AppUtils.ObjectUtils.isNotNull(this.modelChat.getParentChat())) {
            stockParams.put("parentChat", this.modelChat.getParentChat());
        }

        if (retry) {
            stockParams.put("possibleDuplicate", true);
        } else {
            stockParams.put("possibleDuplicate", this.modelChat.getPossibleDuplicate());
        }

        if (this.modelChat.getRecipients() != null &&
                this.modelChat.getRecipients().size() > 0) {
            stockParams.put("recipients", this.modelChat.getRecipients().toArray());
        }

        return stockParams;
    }

    /**
     * Builds the body for a direct chat without media. companyId is added only if the recipient's
     * contact is found and has one; a database error just leaves it out.
     */
    HashMap<String, Object> getParams() {

        HashMap<String, Object> stockParams = new HashMap<>();
        stockParams.put("toUserId", this.modelChat.getToUserId().toString());
        stockParams.put("text", this.modelChat.getText());
        stockParams.put("type", this.modelChat.getType());
        stockParams.put("mode", this.modelChat.getMode());
        stockParams.put("hash", this.modelChat.getChatId().toString());
        if (AppUtils.ObjectUtils.isNotNull(this.modelChat.getParentChat())) {
            stockParams.put("parentChat", this.modelChat.getParentChat());
        }

        try {
            ModelContact modelContact = RepositoryHolder.Companion.getOrCreate().getModelContactRepository().findByUserId(this.modelChat.getToUserId());

            if (modelContact != null && modelContact.getCompanyId() != null) {
                stockParams.put("companyId", modelContact.getCompanyId());
            }

        } catch (SQLException ex) {
            ex.printStackTrace();
        }


        if (retry) {
            stockParams.put("possibleDuplicate", true);
        } else {
            stockParams.put("possibleDuplicate", this.modelChat.getPossibleDuplicate());
        }

        return stockParams;
    }

    /**
     * Builds the body for a direct media chat. It has the same fields as getParams plus media and
     * recipients when present.
     */
    public HashMap<String, Object> getUserChatParams() {

        HashMap<String, Object> stockParams = new HashMap<>();

        if (ListHelper.isNotEmpty(this.modelChat.getMedia())) {
            stockParams.put("media", this.modelChat.getMedia());
        }

        try {
            ModelContact modelContact = RepositoryHolder.Companion.getOrCreate().getModelContactRepository().findByUserId(this.modelChat.getToUserId());
            if (modelContact != null && modelContact.getCompanyId() != null) {
                stockParams.put("companyId", modelContact.getCompanyId());
            }
        } catch (SQLException ex) {
            ex.printStackTrace();
        }
        stockParams.put("text", this.modelChat.getText());
        stockParams.put("toUserId", this.modelChat.getToUserId().toString());
        stockParams.put("type", this.modelChat.getType());
        stockParams.put("mode", this.modelChat.getMode());
        stockParams.put("hash", this.modelChat.getChatId().toString());
        if (AppUtils.ObjectUtils.isNotNull(this.modelChat.getParentChat())) {
            stockParams.put("parentChat", this.modelChat.getParentChat());
        }

        if (retry) {
            stockParams.put("possibleDuplicate", true);
        } else {
            stockParams.put("possibleDuplicate", this.modelChat.getPossibleDuplicate());
        }

        if (this.modelChat.getRecipients() != null &&
                this.modelChat.getRecipients().size() > 0) {
            stockParams.put("recipients", this.modelChat.getRecipients().toArray());
        }
        return stockParams;
    }

}
