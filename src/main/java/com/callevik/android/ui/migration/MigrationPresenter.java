/*
 * Runs local database fix-ups between two stored schema versions and reports back to a
 * MigrationView. migrate walks every version from start to end inclusive on the io scheduler. It
 * runs the chat steps tied to versions 36, 49 and 55, which read chats and form answers through
 * dataManager and write changed chats back. On the main thread, and only while a view is attached,
 * progress is hidden and onMigrationFinished is called, after success or error alike.
 */
package com.callevik.android.ui.migration;

import com.callevik.android.models.ModelChat;
import com.callevik.android.models.ModelFormAnswer;
import com.callevik.android.ui.base.BasePresenter;
import com.callevik.android.ui.base.BaseView;
import com.callevik.android.utils.log.Logger;
import com.callevik.android.utils.scheduler.SchedulerProvider;
import com.callevik.android.utils.validation.ValidationUtils;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class MigrationPresenter<V extends MigrationView> extends BasePresenter<V> {

    public MigrationPresenter(BaseView currentView, SchedulerProvider provider, CompositeDisposable compositeDisposable) {
        super(currentView, provider, compositeDisposable);
    }

    /**
     * Applies migrateChatMode to every stored chat. If findAll throws, the error is printed and no
     * chat changes.
     */
    private void migrateChatTypes() {
        List<ModelChat> chatList = new ArrayList<>();

        try {
            chatList = dataManager.getModelChatRepository().findAll();

            if (ValidationUtils.isNotEmptyList(chatList)) {
                for (ModelChat chatModel : chatList) {
                    migrateChatMode(chatModel);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies the task status from a form answer whose id equals the chat id onto the chat. Both
     * lists must be non-empty or nothing is written. Every chat is saved, even one with no match,
     * at a cost of chats times answers comparisons.
     */
    private void migrateTaskStatuses() {
        List<ModelFormAnswer> answerList = new ArrayList<>();
        List<ModelChat> chatList = new ArrayList<>();

        try {
            answerList = dataManager.getModelFormAnswerRepository().getAll();
            chatList = dataManager.getModelChatRepository().findAll();

            if (ValidationUtils.isNotEmptyList(chatList) && ValidationUtils.isNotEmptyList(answerList)) {
                for (ModelChat chat : chatList) {
                    for (ModelFormAnswer answer : answerList) {
                        // The first matching answer with a non-null $task_status wins. A
                        // non-String value throws ClassCastException here, and the outer catch
                        // takes it, leaving the remaining chats unsaved.
                        if (chat.getChatId() != null && chat.getChatId().equals(answer.getAnswerId()) &&
                                answer.getAnswer() != null && answer.getAnswer().get("$task_status") != null) {
                            chat.setTaskStatus((String) answer.getAnswer().get("$task_status"));
                            break;
                        }
                    }

                    dataManager.getModelChatRepository().updateChat(chat);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Works only on chats with no mode and a non-empty type, so chats that already have a mode are
     * left alone. For example type "chat" becomes type TEXT with mode CHAT. A type like "AUDIO"
     * keeps its type and gets mode TOPIC when a group id is set, otherwise CHAT.
     */
    private void migrateChatMode(ModelChat chatModel) {
        try {
            if (chatModel != null) {
                if (chatModel.getMode() == null && ValidationUtils.isNotEmpty(chatModel.getType())) {
                    if (chatModel.getType().equalsIgnoreCase("TOPIC")) {
                        chatModel.setType("TEXT");
                        chatModel.setMode("TOPIC");
                    } else if (chatModel.getType().equalsIgnoreCase("CHAT")) {
                        chatModel.setType("TEXT");
                        chatModel.setMode("CHAT");
                    } else if (chatModel.getType().equalsIgnoreCase("BROADCAST")) {
                        chatModel.setType("TEXT");
                        chatModel.setMode("BROADCAST");
                    } else if (ValidationUtils.isNotNull(chatModel.getGroupId())) {
                        chatModel.setMode("TOPIC");
                    } else {
                        chatModel.setMode("CHAT");
                    }

                    dataManager.getModelChatRepository().updateChat(chatModel);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A chat with a non-null id gets a fresh random UUID string and is saved through the
     * two-argument updateChat; chats without an id are skipped.
     */
    private void assignMigrationHash(ModelChat chatModel) {
        try {
            if (chatModel != null) {
                if (ValidationUtils.isNotNull(chatModel.getChatId())) {
                    chatModel.setHashOnMigrationInstance(UUID.randomUUID().toString());
                    dataManager.getModelChatRepository().updateChat(chatModel, true);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The disposable joins the presenter's composite, so disposing that composite stops delivery
     * of the result. An inverted range such as 75 to 74 runs no steps and finishes at once.
     */
    public void migrate(final int fromVersion, final int toVersion) {
        if (isViewAttached()) {
            getView().showProgress();
        }

        getDisposables().add(Observable.just(true)
                .map(new Function<Boolean, Boolean>() {
                    @Override
                    public Boolean apply(Boolean aBoolean) throws Exception {
                        // Runs the migration step tied to each version in the range
                        for (int index = fromVersion; index <= toVersion; index++) {
                            // From 40 to 74 only the steps at 49 and 55 run; a start of 56 or more
                            // runs none. Each step catches its own exceptions, so a failing step
                            // is printed and the loop goes on.
                            if (index == 36) {
                                migrateChatTypes();
                            }

                            if (index == 49) {
                                migrateChatHashes();
                            }
                            if (index == 55) {
                                migrateTaskStatuses();
                            }


                            Logger.debugWithTag("DB Migrated for ", String.valueOf(index));
                        }
                        return aBoolean;
                    }
                })
                .subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().mainThread())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) {
                        if (isViewAttached()) {
                            getView().hideProgress();
                            getView().onMigrationFinished();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        throwable.printStackTrace();
                        if (isViewAttached()) {
                            getView().hideProgress();
                            getView().onMigrationFinished();
                        }
                    }
                }));
    }

    /**
     * The version 49 step, kept public. It loads the chats findWithoutHash returns and hashes each
     * in turn. A failure loading the list is printed and skipped.
     */
    public void migrateChatHashes() {
        List<ModelChat> chatList = new ArrayList<>();

        try {
            chatList = dataManager.getModelChatRepository().findWithoutHash();

            if (ValidationUtils.isNotEmptyList(chatList)) {
                for (ModelChat chatModel : chatList) {
                    assignMigrationHash(chatModel);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
