/*
 * Builds a poll whose schema is an object-typed poll schema with the option schema under its
 * "poll" property. createPoll converts that schema to a map and stores it on the poll with the
 * config and a random id. Calls must follow an order: createOptionSchema replaces optionSchema, so
 * attachOptionSchema must come after it, and createPoll must come last. getMember finds the member
 * by the id that parsePollId stored.
 */
package com.callevik.android.ui;

import com.callevik.android.ApplicationFile;
import com.callevik.android.models.ModelGroupMember;
import com.callevik.android.models.ModelPoll;
import com.callevik.android.models.ModelSchemaProperty;
import com.callevik.android.models.PollConfig;
import com.callevik.android.ui.base.BasePresenter;
import com.callevik.android.ui.base.BaseView;
import com.callevik.android.utils.ObjectUtils;
import com.callevik.android.utils.scheduler.SchedulerProvider;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.UUID;

public class PollPresenter<V> extends BasePresenter<V>
{

    UUID memberId = null;

    ArrayList options = new ArrayList();
    ModelSchemaProperty pollSchema = new ModelSchemaProperty();
    ModelSchemaProperty optionSchema = new ModelSchemaProperty();

    ModelPoll poll = new ModelPoll();
    PollConfig pollConfig = new PollConfig();

    public PollPresenter(BaseView view, SchedulerProvider schedulerProvider, io.reactivex.disposables.CompositeDisposable compositeDisposable)
    {
        super(view, schedulerProvider, compositeDisposable);
    }


    /**
     * Attaches the option schema as the "poll" property of the poll schema.
     */
    public void attachOptionSchema(){
        HashMap<String,ModelSchemaProperty> props = new HashMap<>();
        props.put("poll",optionSchema);
        pollSchema.setProperties(props);
    }

    public UUID parsePollId(String memberId){
        try
        {
            // The input is read as JSON, so it must be a quoted UUID string; on a parse error the
            // previously stored id, null at first, is returned.
            this.memberId = objectMapper.readValue(memberId, UUID.class);
            return this.memberId;
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        return this.memberId;
    }

    public ModelGroupMember getMember()
    {
        return this.dataManager.getModelGroupMemberRepository().findMember(this.memberId, this.userSession.getLoggedInUserUuid());
    }

    /**
     * Keeps non-blank values in their original order.
     */
    public ArrayList filterNonEmpty(ArrayList<String> values)
    {
        ArrayList emptedLess = new ArrayList();
        for(String op:values){
            if(ObjectUtils.isNotBlank(op)){
                emptedLess.add(op);
            }
        }
        return emptedLess;
    }



    public ModelSchemaProperty createOptionSchema()
    {
        optionSchema = new ModelSchemaProperty();
        optionSchema.setDescription("string_list");
        optionSchema.setType("string");
        return optionSchema;
    }

    public ModelSchemaProperty createPollSchema()
    {
        pollSchema.setType("object");
        pollSchema.setDescription("poll"); 
        pollSchema.setTitle("Name Of the Poll");

        return pollSchema;
    }

    /**
     * The options and title go on the current option schema, so they appear in the converted map
     * only if that schema is already attached.
     */
    public void createPoll(String title,ArrayList options){
        optionSchema.setEnumList(options);
        optionSchema.setTitle(title);
        poll.setSchema(ApplicationFile.getInstance().getObjectMapper().convertValue(pollSchema, HashMap.class));
        poll.setConfig(pollConfig);
        UUID pollId=UUID.randomUUID();
        poll.setPollId(pollId);
    }




}
