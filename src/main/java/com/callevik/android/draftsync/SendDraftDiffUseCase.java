/*
 * Sends the changes in a chat's form draft to the server as a JSON Patch diff. execute takes a
 * permit from the caller's semaphore and calls sendDraftDiff. When offline, sendDraftDiff queues a
 * SendDraftDiffJob. Otherwise it cleans the last synced answer and the current answer with
 * cleanDraftMap, diffs them, and filters the operations through getFinalList before sending them
 * with a version number. On a status-0 reply it stores the server's version number and the new
 * synced answer, then saves the chat.
 */
package com.callevik.android.draftsync;

import com.fasterxml.jackson.databind.JsonNode;
import com.flipkart.zjsonpatch.DiffFlags;
import com.callevik.android.ApplicationFile;
import com.callevik.android.Jackson.SPResult;
import com.callevik.android.Jobs.SendDraftDiffJob;
import com.callevik.android.api.ApiClient;
import com.callevik.android.api.FormApi;
import com.callevik.android.helpers.ListHelper;
import com.callevik.android.helpers.PhoneHelper;
import com.callevik.android.models.Action;
import com.callevik.android.models.ModelChat;
import com.callevik.android.models.ModelFormAnswer;
import com.callevik.android.models.VersionIdAndAnswerModel;
import com.callevik.android.repository.RepositoryHolder;
import com.callevik.android.utils.ObjectUtils;
import com.callevik.android.utils.FileUtils2;
import com.callevik.android.utils.log.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.Semaphore;

import retrofit2.Call;
import retrofit2.Response;

public class SendDraftDiffUseCase {


    /**
     * Runs while execute holds a permit; any exception thrown here, from the repository query or
     * the HTTP call, is caught and logged by execute.
     */
    private void sendDraftDiff(ModelChat modelChat, Action action) throws java.sql.SQLException, java.io.IOException {
        Logger.info("patch Update Value: SendDraftDiffUseCase execute private");
        JsonNode completeDiffNode;
        // Offline, no diff is built here; the job receives only the chat id and the action.
        if (ObjectUtils.isFalse(PhoneHelper.isNetworkConnected())) {
            Logger.info("patch Update Value: SendDraftDiffUseCase no internet");
            // Send Patch when network is available
            ApplicationFile.getInstance().getJobManager().addJob(new SendDraftDiffJob(modelChat.getChatId(), action));
        } else {
            String versionId = "";
            // A null model ends the call without queuing a job or sending anything.
            VersionIdAndAnswerModel versionIdAndAnswerModel = modelChat.fetchVersionIdAndAnswerModelForVersionId(versionId, action);
            if (versionIdAndAnswerModel == null) {
                Logger.info("patch Update Value: execute method versionIdAndAnswerModel is null");
                return;
            }
            // This uncleaned answer, not its cleaned form, becomes the synced answer on success.
            HashMap answerMap = FileUtils2.deepCopy(versionIdAndAnswerModel.getAnswer(), HashMap.class);
            // Both sides are cleaned by the same rules, so null or empty values and local-only
            // attachments never show up as changes, and uploaded attachments are compared only on
            // their sent fields.
            HashMap syncedAnswerCleaned = cleanDraftMap(versionIdAndAnswerModel.getSyncedAnswer());
            HashMap answerMapCleaned = cleanDraftMap(answerMap);

            JsonNode firstNode = ApplicationFile.getInstance().getObjectMapper().convertValue(syncedAnswerCleaned, JsonNode.class);
            JsonNode secondNode = ApplicationFile.getInstance().getObjectMapper().convertValue(answerMapCleaned, JsonNode.class);
            // Produces the array of operations that turns the synced answer into the current one;
            // an answer unchanged after cleaning gives an empty array.
            completeDiffNode = com.flipkart.zjsonpatch.JsonDiff.asJson(firstNode, secondNode, DiffFlags.dontNormalizeOpIntoMoveAndCopy().clone());
            ArrayList<HashMap> finalList = getFinalList(completeDiffNode);


            // With nothing to send, the version number is left untouched.
            if (ObjectUtils.isEmpty(finalList)) {
                Logger.info("patch Update Value: execute method finalList is empty");
                return;
            }
            FormApi formApi = ApiClient.getRetrofit().create(FormApi.class);
            // The version is raised before sending and clamped to at least 1 in the request. For
            // example, a stored 0 becomes 1 and 1 is sent; a stored -3 becomes -2 and 1 is sent.
            // The raised number stays on the model object unless the success branch replaces it.
            versionIdAndAnswerModel.setVersionNumber(versionIdAndAnswerModel.getVersionNumber() + 1);
            HashMap<String, Object> requestMap = new HashMap<>();
            requestMap.put("diff", finalList);
            requestMap.put("versionNumber", versionIdAndAnswerModel.getVersionNumber() <= 0 ? 1 : versionIdAndAnswerModel.getVersionNumber());
            RepositoryHolder.Companion repositoryCompanion = RepositoryHolder.Companion;
            // The form answer row is looked up by chat id; if no row exists, getFormId throws and
            // execute logs it.
            ModelFormAnswer modelFormAnswer = repositoryCompanion.getInstance().getModelFormAnswerRepository().getDao().queryForId(modelChat.getChatId());
            Call<SPResult> call = formApi.updateFormAnswerChanges(modelChat.getGroupId(), modelFormAnswer.getFormId(), modelChat.getChatId(), requestMap);

            Logger.debug("PATCH", completeDiffNode.toPrettyString());
            Response<SPResult> response = ApiClient.executeOrThrow(call);
            // Only a body with status 0 counts as success; otherwise the server message is shown
            // and the synced answer stays as it was.
            if (response.body() != null && response.body().getStatus() == 0) {
                // If the reply has no versionNumber, unboxing null throws and the updates below
                // are skipped.
                int versionNumberInt = (Integer) ApplicationFile.getInstance().getObjectMapper().convertValue(response.body().getResponse(), HashMap.class).get("versionNumber");
                // Storing the answer captured before the diff means the next call diffs only edits
                // made after this request was built.
                versionIdAndAnswerModel.setSyncedAnswer(ApplicationFile.getInstance().getObjectMapper().convertValue(answerMap, HashMap.class));
                versionIdAndAnswerModel.setVersionNumber(versionNumberInt);
                repositoryCompanion.getInstance().getModelChatRepository().saveChatWithSync(modelChat, true);
                Logger.debug("PATCH", "API success");
            } else {
                ApiClient.showServerMessage(response, ApiClient.getRetrofit(), null);
                Logger.debug("PATCH", "API fail 1");
            }
            Logger.info("PATCH END");
        }

    }


    /**
     * Converts the patch into op maps and keeps the ones worth sending. An add op is dropped when
     * its value is null, or is a list that is empty once nulls are removed, e.g. {op: add, path:
     * /a, value: [null]}. Ops on media paths are dropped. A kept add list loses its nulls in
     * place. On any exception, the ops kept so far are returned.
     */
    private ArrayList<HashMap> getFinalList(JsonNode node) {
        ArrayList<HashMap> finalList = new ArrayList<>();

        try {
            ArrayList diffList = ApplicationFile.getInstance().getObjectMapper().convertValue(node, ArrayList.class);
            if (ObjectUtils.isEmpty(diffList)) {
                Logger.info("patch Update Value: execute method getFinalList is empty list");
                return finalList;
            }
            Logger.info("patch Update Value: execute method getFinalList is " + diffList.toString());
            for (HashMap obj : (ArrayList<HashMap>)diffList) {
                if (obj.get("op").toString().equalsIgnoreCase("Add")) {
                    if (obj.get("value") == null)
                        continue;
                    if (obj.get("value") instanceof ArrayList) {
                        ArrayList value = (ArrayList) obj.get("value");
                        ListHelper.removeNulls(value);
                        if (ObjectUtils.isEmpty(value))
                            continue;
                    }
                }
                // A null path is kept, because isMediaPath returns false for it.
                String path = (String) obj.get("path");
                // Ignore Media
                if (isMediaPath(path)) {
                    continue;
                }

                finalList.add(obj);
            }
        } catch (Exception e) {
            Logger.info("patch Update Value: execute method getFinalList ERROR");
            e.printStackTrace();
        }
        return finalList;
    }

    // Drops null and empty values; local-only attachments become null, uploaded ones keep only their sent fields
    private HashMap cleanDraftMap(HashMap map) {
        HashMap draftMap = ApplicationFile.getInstance().getObjectMapper().convertValue(map, HashMap.class);
        // Keys are copied first because entries are removed inside the loop, and removing while
        // iterating the live key set would throw ConcurrentModificationException.
        ArrayList keys = new ArrayList();
        for (Object key : draftMap.keySet()) {
            keys.add(key);
        }
        try {
            for (Object key : keys) {
                Object value = draftMap.get(key);
                if (value != null) {
                    if (value instanceof HashMap) {
                        HashMap map1 = (HashMap) value;
                        if (map1.size() == 0) {
                            draftMap.remove(key);
                            continue;
                        }
                        if (map1.containsKey("localUri")) {
                            if (map1.containsKey("url")) {
                                draftMap.put(key, filterAttachmentFields(map1));
                            } else {
                                // The key stays, holding null, unlike a null found on input, which
                                // removes the key.
                                draftMap.put(key, null);
                            }

                        } else if (map1.containsKey("url")) {
                            draftMap.put(key, filterAttachmentFields(map1));
                        } else {
                            draftMap.put(key, cleanDraftMap(map1));
                        }
                    } else if (value instanceof ArrayList) {
                        ArrayList value1 = (ArrayList) value;
                        ListHelper.removeNulls(value1);
                        if (value1.size() == 0) {
                            draftMap.remove(key);
                            continue;
                        }
                        // Elements are cleaned only when the first non-null element is a map; each
                        // element is then cast, so a mixed list throws and the partly cleaned map
                        // is returned. Example: [{localUri: a}, {localUri: b, url: u, size: 5}]
                        // becomes [{url: u, size: 5}].
                        if (value1.get(0) instanceof HashMap) {
                            for (int i = 0; i < value1.size(); i++) {
                                HashMap map1 = cleanDraftMap((HashMap) value1.get(i));
                                if (map1.size() == 0) {
                                    value1.set(i, null);
                                } else if (map1.containsKey("localUri")) {
                                    if (map1.containsKey("url")) {
                                        value1.set(i, filterAttachmentFields(map1));
                                    } else {
                                        value1.set(i, null);
                                    }

                                } else if (map1.containsKey("url")) {
                                    value1.set(i, filterAttachmentFields(map1));
                                } else {
                                    value1.set(i, map1);
                                }
                            }
                        }
                        // Drops the nulls set above; a list left empty removes its key.
                        ListHelper.removeNulls(value1);
                        if (value1.size() == 0) {
                            draftMap.remove(key);
                        }
                    }
                } else {
                    draftMap.remove(key);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return draftMap;
    }

    // Keeps only the attachment fields that are sent; the thumbnail is always sent as null
    private HashMap filterAttachmentFields(HashMap map) {
        HashMap newMap = new HashMap();
        // Only these fields, when present, are copied, so localUri is dropped. Example: {url: u,
        // localUri: l, thumbnail: t} becomes {url: u, thumbnail: null}.
        String[] fields = {"url", "contentType", "name", "caption", "size", "longitude", "latitude", "address", "thumbnail"};
        for (String field : fields) {
            if (map.containsKey(field)) {
                if (field.equalsIgnoreCase("thumbnail"))
                    newMap.put(field, null);
                else
                    newMap.put(field, map.get(field));
            }
        }
        return newMap;
    }
    /**
     * Matches the media marker anywhere in the path.
     */
    private boolean isMediaPath(String str) {
        return str != null && str.contains("parentClassForMedia");
    }

    /**
     * Blocks until a permit is free. The permit is released in finally on every path once it has
     * been taken; if acquire is interrupted, no permit is released.
     */
    public void execute(ModelChat modelChat, Action action, Semaphore semaphore) {
        Logger.info("patch Update Value: SendDraftDiffUseCase execute called");
        boolean acquired = false;
        try {
            Logger.info("patch Update Value: SendDraftDiffUseCase semaphore locked");
            // Callers sharing this semaphore run sendDraftDiff no more at a time than it has
            // permits.
            semaphore.acquire();
            acquired = true;
            Logger.info("patch Update Value: SendDraftDiffUseCase executing");
            sendDraftDiff(modelChat, action);
        } catch (Exception e) {
            Logger.info("PATCH ERROR EXCEPTION: " + e.getLocalizedMessage());
            e.printStackTrace();
        } finally {
            if (acquired) {
                Logger.info("patch Update Value: SendDraftDiffUseCase semaphore released");
                semaphore.release();
            }
        }
    }
}
