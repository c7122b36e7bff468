/*
 * Indexes form answers into a Lucene index and runs filtered searches over it that return matching
 * answer ids. Answers passed to insertFormAnswerForIndexing flow through an Rx subject onto one
 * background thread. There indexFormAnswer serializes each answer to JSON, and
 * upsertDocumentToIndex rebuilds it as a document with fixed fields for group, form, creator,
 * priority, status and recipients. The answer JSON is also flattened by addFieldsToDocument into
 * dotted field names and a shared "text" field. searchFormAnswers combines the filters of a
 * FormAnswerSearchPojo into one BooleanQuery, using getQuery for per-field conditions; writer and
 * searcher manager are application-wide objects from ApplicationFile.
 */
package com.callevik.android.utils;

import android.content.ContentValues;
import android.util.Log;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.callevik.android.ApplicationFile;
import com.callevik.android.models.FormAnswerSearchPojo;
import com.callevik.android.models.ModelFormAnswer;
import com.callevik.android.models.SearchOperationPojo;
import com.callevik.android.utils.AppUtils.ObjectUtils;

import io.reactivex.ObservableSource;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.functions.Function;

import java.io.IOException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Locale;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import org.apache.lucene.document.Document;
import org.apache.lucene.document.DoubleField;
import org.apache.lucene.document.Field;
import org.apache.lucene.document.IntField;
import org.apache.lucene.document.LongField;
import org.apache.lucene.document.StringField;
import org.apache.lucene.document.TextField;
import org.apache.lucene.index.IndexWriter;
import org.apache.lucene.index.Term;
import org.apache.lucene.search.BooleanClause;
import org.apache.lucene.search.BooleanQuery;
import org.apache.lucene.search.IndexSearcher;
import org.apache.lucene.search.NumericRangeQuery;
import org.apache.lucene.search.Query;
import org.apache.lucene.search.ReferenceManager;
import org.apache.lucene.search.ScoreDoc;
import org.apache.lucene.search.SearcherManager;
import org.apache.lucene.search.TermQuery;
import org.apache.lucene.search.TopDocs;
import org.apache.lucene.search.WildcardQuery;
import org.apache.lucene.search.spans.SpanMultiTermQueryWrapper;
import org.apache.lucene.search.spans.SpanNearQuery;
import org.apache.lucene.search.spans.SpanQuery;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Helper for indexing form answers in Lucene and searching them.
 */
public class LuceneSearchUtil
{
    /**
     * Field name that holds each document's answer id, also used as the ContentValues key. It is
     * stored untokenized, so exact TermQuery lookups and deletions by id work.
     */
    public static final String LUCENE_DOC_ID = "answerId";

    /**
     * ContentValues keys for the serialized answer JSON and for the index type; only the type
     * "FORM" gets answer-specific fields.
     */
    public static final String LUCENE_DOC_TEXT = "LUCENE_DOC_TEXT";
    public static final String LUCENE_INDEX_TYPE = "LUCENE_INDEX_TYPE";

    /**
     * Joins a parent key and a child key when nested JSON is flattened, so {"address":{"city":..}}
     * is indexed under "address.city".
     */
    public static final String FIELD_SEPARATOR = ".";
    public static final String GREATER_THAN = ">=";
    public static final String LESS_THAN = "<=";
    public static final String EQUALS = "=";


    /**
     * Maximum number of hits collected per search; matches beyond this count are not returned.
     */
    public final static int LUCENE_TOP_N = 400;

    private static final String tag = "LuceneSearchUtil";
    /**
     * One worker thread, so answers queued through the subject are indexed one after another in
     * submission order and their writer commits do not overlap.
     */
    private static final Executor singleThreadPoolExecutor = Executors.newSingleThreadExecutor();
    /**
     * A PublishSubject delivers only to current subscribers; the static block subscribes during
     * class initialization, before any method here can push to it.
     */
    private static final PublishSubject<ModelFormAnswer> insertToLuceneSubject = PublishSubject.create();

    static
    {
        // Form answers are indexed one at a time on a single background thread.
        new io.reactivex.disposables.CompositeDisposable()
                .add(insertToLuceneSubject
                        .observeOn(io.reactivex.schedulers.Schedulers.from(singleThreadPoolExecutor))
                        .map(LuceneSearchUtil::indexFormAnswer)
                        .onErrorResumeNext(new Function<Throwable, ObservableSource<? extends ModelFormAnswer>>()
                        {
                            // An error reaching the stream is swapped for an empty
                            // ModelFormAnswer, so the subscriber receives a normal item instead of
                            // an error.
                            @Override
                            public ObservableSource<? extends ModelFormAnswer> apply(Throwable throwable)
                            {
                                return io.reactivex.Observable.just(new ModelFormAnswer());
                            }
                        })
                        .subscribe(modelFormAnswer -> {

                        }, Throwable::printStackTrace));
    }

    /**
     * Runs on the indexing thread and builds the ContentValues that upsertDocumentToIndex expects:
     * the id, the type "FORM" and the whole answer serialized by the application's shared
     * ObjectMapper. Failures are printed and swallowed, and the input is returned unchanged so the
     * map step emits an item.
     */
    static ModelFormAnswer indexFormAnswer(ModelFormAnswer formAnswer)
    {
        try
        {
            ContentValues contentValues = new ContentValues();
            contentValues.put(LUCENE_DOC_ID, formAnswer.getAnswerId().toString());
            contentValues.put(LUCENE_INDEX_TYPE, "FORM");
            try
            {
                contentValues.put(LUCENE_DOC_TEXT,
                        ApplicationFile.getInstance().getObjectMapper().writeValueAsString(formAnswer));
                // A null fieldName means the top-level answer keys are indexed without a prefix.
                upsertDocumentToIndex(contentValues, null);
            }
            catch (JsonProcessingException e)
            {
                e.printStackTrace();
            }
        }
        catch (Throwable e)
        {
            e.printStackTrace();
        }
        return formAnswer;
    }

    /**
     * Flattens a JSON object into fields of the given document, recursing into nested objects and
     * arrays of objects with the dotted path as prefix. Each scalar value is also copied into the
     * catch-all "text" field that the free-text search queries. Keys are removed from
     * keysAvailable as they are handled, so the caller's object is modified by this call.
     */
    public static Document addFieldsToDocument(Document document, JSONObject keysAvailable, String keyName)
    {
        if (keysAvailable.keys() != null)
        {
            // The length is read once up front because keys are removed inside the loop; keys() is
            // requested afresh on each pass, so next() yields a key that has not yet been removed.
            int length = keysAvailable.length();
            for (int i = 0; i < length; i++)
            {
                String key = keysAvailable.keys().next();
                try
                {
                    Field field = null;
                    String textToBeIndexed;

                    // Top-level keys keep their own name; a nested key gets the parent path, so
                    // key "city" under prefix "address" becomes "address.city".
                    if (keyName == null)
                    {
                        textToBeIndexed = key;
                    }
                    else
                    {
                        textToBeIndexed = keyName + FIELD_SEPARATOR + key;
                    }

                    // Every value, numbers included, is first tried as a date through its string
                    // form. On success it is indexed only as a date, and the type checks below are
                    // skipped.
                    if (!checkAndAddDateTypeField(key, document, keysAvailable.getString(key)))
                    {
                        if (keysAvailable.get(key) instanceof String)
                        {
                            // String values go into a tokenized field, so single words inside them
                            // can be matched.
                            field = new TextField(textToBeIndexed, keysAvailable.getString(key), Field.Store.YES);
                        } else if (keysAvailable.get(key) instanceof Integer)
                        {
                            // Numbers use Lucene's trie-encoded numeric fields, which the
                            // NumericRangeQuery clauses built in getQuery and withIntRange search.
                            field = new IntField(textToBeIndexed, keysAvailable.getInt(key), Field.Store.YES);
                        } else if (keysAvailable.get(key) instanceof Long)
                        {
                            field = new LongField(textToBeIndexed, keysAvailable.getLong(key), Field.Store.YES);
                        } else if (keysAvailable.get(key) instanceof Double)
                        {
                            field = new DoubleField(textToBeIndexed, keysAvailable.getDouble(key), Field.Store.YES);
                        } else if (keysAvailable.get(key) instanceof Long)
                        {
                            field = new LongField(textToBeIndexed, keysAvailable.getLong(key), Field.Store.YES);
                        } else if (keysAvailable.get(key) instanceof Boolean)
                        {
                            // A boolean is kept as a single untokenized term, "true" or "false".
                            field = new StringField(textToBeIndexed, keysAvailable.getString(key), Field.Store.YES);
                        } else if (keysAvailable.get(key) instanceof JSONObject)
                        {
                            // A nested object is flattened into the same document, with this key's
                            // path as the prefix for its children.
                            JSONObject jsonObject = keysAvailable.getJSONObject(key);
                            document = addFieldsToDocument(document, jsonObject, textToBeIndexed);
                        } else if (keysAvailable.get(key) instanceof ArrayList)
                        {
                            ArrayList arrayList = (ArrayList) keysAvailable.get(key);
                            StringBuilder fieldValueBuilder = new StringBuilder();
                            Iterator iterator = arrayList.iterator();
                            while (iterator.hasNext())
                            {
                                String val = (String) iterator.next();
                                fieldValueBuilder.append(val);
                                fieldValueBuilder.append(" , ");
                            }
                            if (fieldValueBuilder.length() > 0)
                                fieldValueBuilder.substring(0, fieldValueBuilder.length() - 3);
                            // The joined list is indexed as one untokenized term, so a term query
                            // must give the whole joined string to match it.
                            field = new StringField(textToBeIndexed, fieldValueBuilder.toString(), Field.Store.YES);
                        } else if (keysAvailable.get(key) == null)
                        {
                            return document;
                        } else if (keysAvailable.get(key) instanceof JSONArray)
                        {
                            // Array elements that are objects are flattened under the same prefix,
                            // and string elements are added both under the prefix and to "text";
                            // elements of other types are skipped.
                            JSONArray jsonArray = (JSONArray) keysAvailable.get(key);

                            for (int j = 0; j < jsonArray.length(); j++)
                            {
                                Object temp = jsonArray.get(j);
                                if (temp instanceof JSONObject)
                                {
                                    document = addFieldsToDocument(document, (JSONObject) temp, textToBeIndexed);
                                }
                                else if (temp instanceof String)
                                {
                                    Field newField = new TextField(textToBeIndexed, temp.toString(), Field.Store.YES);
                                    Field defaultTextField = new TextField("text", temp.toString(), Field.Store.YES);
                                    document.add(defaultTextField);
                                    document.add(newField);
                                }
                            }
                        }
                    }
                    // Only the scalar branches set field. Their value is also added to "text" as a
                    // tokenized copy of its string form, so the free-text search finds it whatever
                    // its type.
                    if (field != null)
                    {
                        Field defaultTextField = new TextField("text", keysAvailable.getString(key), Field.Store.YES);
                        document.add(defaultTextField);
                        document.add(field);
                    }
                    keysAvailable.remove(key);
                } catch (JSONException e)
                {
                    // A JSON error on one key is printed, and the loop moves on to the next pass.
                    e.printStackTrace();
                }
            }
        }
        return document;
    }

    /**
     * Tries the pattern "dd MMM yyyy hh:mm a" first and then the date-only "dd MMM yyyy", both
     * with the device locale. On success it adds a LongField of epoch milliseconds under the bare
     * key, without the parent prefix. Parsing with a ParsePosition does not require the whole
     * string to be consumed, so text that merely starts with a date also counts.
     */
    private static boolean checkAndAddDateTypeField(String key, Document document, String value)
    {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd MMM yyyy hh:mm a", Locale.getDefault());
        ParsePosition parsePosition = new ParsePosition(0);
        Date parsedDate = simpleDateFormat.parse(value, parsePosition);
        if (parsedDate == null)
        {
            simpleDateFormat = new SimpleDateFormat("dd MMM yyyy", Locale.getDefault());
            parsedDate = simpleDateFormat.parse(value, parsePosition);
        }
        if (parsedDate != null)
        {
            Long dateInMillis = parsedDate.getTime();
            document.add(new LongField(key, dateInMillis, Field.Store.YES));
            return true;
        }
        return false;
    }

    /**
     * Looks up one document by exact answer id, using a searcher borrowed from the shared manager
     * and released in finally. If acquiring the searcher fails, the search step throws, the error
     * is printed and false is returned.
     */
    public static boolean doesDocumentExists(String documentId)
    {
        boolean exists = false;
        ReferenceManager searchManager = ApplicationFile.getSearcherManager();
        IndexSearcher indexSearcher = null;
        try
        {
            indexSearcher = (IndexSearcher) searchManager.acquire();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        try
        {
            BooleanQuery query = new BooleanQuery();
            query.add(new TermQuery(new Term(LUCENE_DOC_ID, documentId)), BooleanClause.Occur.SHOULD);
            // A single hit is enough to establish that the id exists.
            TopDocs docs = indexSearcher.search(query, 1);
            if (docs.totalHits != 0)
            {
                exists = true;
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            if (indexSearcher != null)
            {
                try
                {
                    searchManager.release(indexSearcher);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        }
        return exists;
    }

    /**
     * Splits a comma-separated range "min,max" into parts, mapping empty parts and the literal
     * "null" to "". For example "5,null" gives {"5",""}, and empty input gives {""}. String.split
     * drops trailing empty parts, so "5," gives just {"5"}.
     */
    private static String[] getInputArray(String input)
    {
        if (ObjectUtils.isEmpty(input))
        {
            return new String[]{""};
        }
        int count = 0;
        String[] inputValues = input.split(",");
        String[] inputs = new String[inputValues.length];
        for (String itrInput : inputValues)
        {
            if (ObjectUtils.isEmpty(itrInput) || "null".equalsIgnoreCase(itrInput))
            {
                inputs[count] = "";
            }
            else
            {
                inputs[count] = itrInput;
            }
            count++;
        }
        return inputs;
    }

    /**
     * Builds the condition for one answer field, chosen by the field's declared type. It returns
     * null for a null type or an empty value list, and the caller then skips the field. The list
     * and range types read their values from searchOperation, while the text types use
     * searchValues.
     */
    private static Query getQuery(String searchFieldType, String searchValues, String searchField, SearchOperationPojo searchOperation)
    {
        if (searchFieldType != null)
        {

            String[] inputs = getInputArray(searchOperation.getSearchValues());

            switch (searchFieldType)
            {

                // Matches when the field equals any one of the comma-separated values exactly; the
                // values are neither trimmed nor lowercased.
                case "string_list":
                    BooleanQuery multiItemQuery = new BooleanQuery();
                    if (ObjectUtils.isNotEmpty(searchOperation.getSearchValues()))
                    {
                        for (String value : searchOperation.getSearchValues().split(","))
                        {
                            multiItemQuery.add(new TermQuery(new Term(searchField, value)), BooleanClause.Occur.SHOULD);
                        }
                        return multiItemQuery;
                    }
                    return null;

                case "section":
                    BooleanQuery sectionQuery = new BooleanQuery();
                    if (ObjectUtils.isNotEmpty(searchOperation.getSearchValues()))
                    {
                        for (String value : searchOperation.getSearchValues().split(","))
                        {
                            sectionQuery.add(new TermQuery(new Term(searchField, value)), BooleanClause.Occur.SHOULD);
                        }
                        return sectionQuery;
                    }
                    return null;

                case "textfield":
                case "email":
                case "qrcode":
                case "barcode":
                    // Each whitespace-separated word becomes a wildcard term, and SpanNearQuery
                    // with slop 0 and in-order set requires the words to sit next to each other in
                    // the given order. For example "red car*" matches "red cars" but not "car
                    // red".
                    String[] values = searchValues.toLowerCase().split("[\\s]+");
                    SpanQuery[] spans = new SpanQuery[values.length];
                    int index = 0;
                    for (String value : values)
                    {
                        WildcardQuery wildcardQuery = new WildcardQuery(new Term(searchField, value.toLowerCase()));
                        spans[index] = new SpanMultiTermQueryWrapper<>(wildcardQuery);
                        index++;
                    }
                    return new SpanNearQuery(spans, 0, true);

                // An open bound widens to a double extreme, so an empty minimum becomes
                // -Double.MAX_VALUE. Both ends are inclusive, and whole numbers indexed as
                // IntField are matched too. The precision step 8 must match what the indexed
                // fields use, or ranges miss documents.
                case "rating":
                case "progress":
                case "number":
                    // Example: values "3" give inputs {"3"}, so the maximum is open. withIntRange
                    // then also accepts ints from 3 to Integer.MAX_VALUE, because the huge double
                    // bound narrows to Integer.MAX_VALUE.
                    String ratingMin = inputs.length > 0 ? inputs[0] : "";
                    String ratingMax = inputs.length > 1 ? inputs[1] : "";
                    if (ObjectUtils.isEmpty(ratingMin))
                    {
                        ratingMin = String.valueOf(-Double.MAX_VALUE);
                    }
                    if (ObjectUtils.isEmpty(ratingMax))
                    {
                        ratingMax = String.valueOf(Double.MAX_VALUE);
                    }
                    return withIntRange(NumericRangeQuery.newDoubleRange(searchField,
                            8,
                            Double.valueOf(Double.parseDouble(ratingMin)),
                            Double.valueOf(Double.parseDouble(ratingMax)),
                            true,
                            true), searchField, Double.parseDouble(ratingMin), Double.parseDouble(ratingMax));

                // Dates are compared as epoch milliseconds, matching the LongField written by
                // checkAndAddDateTypeField. Open bounds become the long extremes, and both ends
                // are inclusive.
                case "date":
                case "integer":
                    String dateMin = inputs.length > 0 ? inputs[0] : "";
                    String dateMax = inputs.length > 1 ? inputs[1] : "";
                    if (ObjectUtils.isEmpty(dateMin))
                    {
                        dateMin = String.valueOf(Long.MIN_VALUE);
                    }
                    if (ObjectUtils.isEmpty(dateMax))
                    {
                        dateMax = String.valueOf(Long.MAX_VALUE);
                    }
                    // withIntRange takes doubles, so the long bounds are widened here. An open
                    // minimum of Long.MIN_VALUE lies below Integer.MIN_VALUE and narrows to it in
                    // the int clause.
                    return withIntRange(NumericRangeQuery.newLongRange(searchField,
                            8,
                            Long.valueOf(Long.parseLong(dateMin)),
                            Long.valueOf(Long.parseLong(dateMax)),
                            true, true), searchField, Long.parseLong(dateMin), Long.parseLong(dateMax));

                default:
                    // For any other type, the stored term must equal the whole search string.
                    return new TermQuery(new Term(searchField, searchOperation.getSearchValues()), LUCENE_TOP_N);
            }
        }
        return null;
    }

    /**
     * ORs the given query with an int range over the same field, so values indexed as IntField are
     * matched too. The range is rounded inward, so min 2.5 and max 7.9 give ints 3 to 7. When the
     * whole range lies outside the int span, such as min 3e9, the query is returned unchanged.
     */
    private static Query withIntRange(Query query, String searchField, double min, double max)
    {
        if (min > Integer.MAX_VALUE || max < Integer.MIN_VALUE)
        {
            return query;
        }
        BooleanQuery numberQuery = new BooleanQuery();
        numberQuery.add(query, BooleanClause.Occur.SHOULD);
        numberQuery.add(NumericRangeQuery.newIntRange(searchField, 8,
                (int) Math.ceil(min), (int) Math.floor(max), true, true), BooleanClause.Occur.SHOULD);
        return numberQuery;
    }

    /**
     * Acquires a searcher again, from the given manager or, when that is null, from the
     * application's manager. If acquisition throws a NullPointerException or IOException, the
     * searcher passed in is returned unchanged.
     */
    private static IndexSearcher initializeSearchManagerAgain(IndexSearcher indexSearcher, SearcherManager searchManager)
    {
        SearcherManager searcherManager = searchManager;
        if (ObjectUtils.isNull(searchManager))
        {
            searcherManager = ApplicationFile.getSearcherManager();
        }
        try
        {
            indexSearcher = searcherManager.acquire();
        }
        catch (NullPointerException e)
        {
            e.printStackTrace();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        return indexSearcher;
    }

    /**
     * Flattens the JSON into a new document, appends it and commits at once. Unlike
     * upsertDocumentToIndex, it does not delete an existing document with the same id. The JSON
     * object passed in loses its keys during flattening.
     */
    public static void insertDocument(JSONObject textToBeIndexedByJsonObject, String fieldName)
    {
        IndexWriter currentIndexWriter = ApplicationFile.getIndexWriter();
        Document document;
        document = new Document();
        document = addFieldsToDocument(document, textToBeIndexedByJsonObject, fieldName);
        try
        {
            currentIndexWriter.addDocument(document);
            currentIndexWriter.commit();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Queues an answer for background indexing and returns at once. The lock serializes the onNext
     * calls, since a Subject must not receive them from several threads at the same time.
     */
    public static void insertFormAnswerForIndexing(ModelFormAnswer formAnswer)
    {
        synchronized (insertToLuceneSubject)
        {
            insertToLuceneSubject.onNext(formAnswer);
        }
    }

    /**
     * Search for {@link ModelFormAnswer} based on various filters.
     *
     * @param formAnswerSearch Filters
     * @return List of {@link ModelFormAnswer} Ids
     */
    public static ArrayList<UUID> searchFormAnswers(FormAnswerSearchPojo formAnswerSearch)
    {
        // Matches are gathered in a set, so each id appears once; the returned list follows the
        // set's order, not the score.
        Set<UUID> matchedDocIds = new HashSet<>();
        SearcherManager searchManager = ApplicationFile.getSearcherManager();
        IndexSearcher indexSearcher = null;
        try
        {
            indexSearcher = searchManager.acquire();
        }
        catch (Exception e)
        {
            e.printStackTrace();
            // After a failed acquire, one more attempt is made through
            // initializeSearchManagerAgain.
            indexSearcher = initializeSearchManagerAgain(indexSearcher, searchManager);
        }
        try
        {
            // Every filter below is a MUST clause of this query. Within a multi-valued filter the
            // values are SHOULD clauses, so a document must match at least one value from each
            // non-empty list.
            BooleanQuery query = new BooleanQuery();


            // Query Group Id
            if (formAnswerSearch.getGroupId() != null)
            {
                query.add(new TermQuery(new Term("groupId", formAnswerSearch.getGroupId())), BooleanClause.Occur.MUST);
            }

            else if(formAnswerSearch.getUserId() != null)
            {
                // The user id is used only when no group id is given.
                query.add(new TermQuery(new Term("userId", formAnswerSearch.getUserId())), BooleanClause.Occur.MUST);
            }

            // QUERY Text
            if (formAnswerSearch.getText() != null && !formAnswerSearch.getText().isEmpty())
            {
                // Every keyword must occur in the catch-all "text" field, in any order; for
                // example "red car" needs both terms.
                String[] keywords = formAnswerSearch.getText().toLowerCase().split("[\\s]+");
                BooleanQuery subQuery = new BooleanQuery();
                for (String keyword : keywords)
                {
                    subQuery.add(new TermQuery(new Term("text", keyword.toLowerCase())), BooleanClause.Occur.MUST);
                }
                query.add(subQuery, BooleanClause.Occur.MUST);
            }

            // Query Members
            if (formAnswerSearch.getMembers() != null && formAnswerSearch.getMembers().size() > 0)
            {
                BooleanQuery subQuery = new BooleanQuery();
                for (UUID userID : formAnswerSearch.getMembers())
                {
                    subQuery.add(new TermQuery(new Term("createdById", userID.toString())), BooleanClause.Occur.SHOULD);
                }
                query.add(subQuery, BooleanClause.Occur.MUST);
            }


            // QueryForms
            if (formAnswerSearch.getFormIds() != null && formAnswerSearch.getFormIds().size() > 0)
            {
                BooleanQuery subQuery = new BooleanQuery();
                for (String formId : formAnswerSearch.getFormIds())
                {
                    subQuery.add(new TermQuery(new Term("formId", formId)), BooleanClause.Occur.SHOULD);
                }
                query.add(subQuery, BooleanClause.Occur.MUST);
            }

            // QUERY Status
            if (formAnswerSearch.getStatuses() != null && formAnswerSearch.getStatuses().size() > 0)
            {
                BooleanQuery subQuery = new BooleanQuery();
                for (String status : formAnswerSearch.getStatuses())
                {
                    subQuery.add(new TermQuery(new Term("status", status)), BooleanClause.Occur.SHOULD);
                }
                query.add(subQuery, BooleanClause.Occur.MUST);
            }

            // QUERY priority
            if (formAnswerSearch.getPriorities() != null && formAnswerSearch.getPriorities().size() > 0)
            {
                BooleanQuery subQuery = new BooleanQuery();
                for (String priority : formAnswerSearch.getPriorities())
                {
                    subQuery.add(new TermQuery(new Term("priority", priority)), BooleanClause.Occur.SHOULD);
                }
                query.add(subQuery, BooleanClause.Occur.MUST);
            }

            // QUERY Search Query
            if (formAnswerSearch.getSearchQueries() != null && !formAnswerSearch.getSearchQueries().isEmpty())
            {
                BooleanQuery subQuery = new BooleanQuery();
                Set<String> keys = formAnswerSearch.getSearchQueries().keySet();
                for (String key : keys)
                {
                    String searchValues = formAnswerSearch.getSearchQueries().get(key).getSearchValues();

                    Query innerQuery = getQuery(formAnswerSearch.getSearchQueries().get(key).getSearchFieldType(),
                            searchValues,
                            key,
                            formAnswerSearch.getSearchQueries().get(key));
                    // A field whose condition is null adds nothing to the subquery.
                    if (innerQuery != null)
                    {
                        subQuery.add(innerQuery, BooleanClause.Occur.MUST);
                    }
                }

                // An empty subquery is not attached, because a BooleanQuery with no clauses
                // matches no documents.
                if (!subQuery.clauses().isEmpty())
                {
                    query.add(subQuery, BooleanClause.Occur.MUST);
                }
            }

            // At most LUCENE_TOP_N hits are read, and each hit's stored answer id is loaded and
            // parsed back into a UUID.
            TopDocs topdocs = indexSearcher.search(query, LUCENE_TOP_N);
            if (topdocs != null)
            {
                ScoreDoc[] hits = topdocs.scoreDocs;
                for (ScoreDoc scoreDoc : hits)
                {
                    Document document = indexSearcher.doc(scoreDoc.doc);
                    matchedDocIds.add(UUID.fromString(document.get(LUCENE_DOC_ID)));
                }
            }
        }
        catch (Exception e)
        {
            // On any failure, the ids collected so far are still returned.
            e.printStackTrace();
        }
        finally
        {
            try
            {
                searchManager.release(indexSearcher);
            }
            catch (Exception e)
            {
                Log.e(tag, "Exception while releasing Index Searcher " + e.getMessage(), e);
            }
        }

        return new ArrayList<UUID>(matchedDocIds);
    }

    /**
     * Builds the complete document for one answer and replaces any indexed document with the same
     * id. It returns quietly when no writer is available. Any exception, including a missing group
     * or form id, is logged, and that answer is not indexed.
     */
    static void upsertDocumentToIndex(ContentValues contentValues, String fieldName)
    {
        IndexWriter currentIndexWriter = ApplicationFile.getIndexWriter();
        Document document;

        if (currentIndexWriter == null)
        {
            return;
        }
        try
        {
            document = new Document();
            String docId = contentValues.getAsString(LUCENE_DOC_ID);
            // The id is a StringField, so doesDocumentExists and the delete below can find it by
            // an exact term.
            document.add(new StringField(LUCENE_DOC_ID, docId, Field.Store.YES));
            // Only the "FORM" type adds answer fields; any other type indexes just the id.
            if (contentValues.getAsString(LUCENE_INDEX_TYPE).equals("FORM"))
            {

                ModelFormAnswer formAnswer = ApplicationFile.getInstance().getObjectMapper().readValue(
                        contentValues.getAsString(LUCENE_DOC_TEXT), ModelFormAnswer.class);
                document.add(new StringField("groupId", formAnswer.getGroupId().toString(), Field.Store.YES));
                document.add(new StringField("formId", formAnswer.getFormId().toString(), Field.Store.YES));
                if (formAnswer.getCreatedBy() != null)
                {
                    document.add(new StringField("createdById", formAnswer.getCreatedBy().toString(), Field.Store.YES));
                }
                if (formAnswer.getPriority() != null)
                {
                    document.add(new StringField("priority", formAnswer.getPriority(), Field.Store.YES));
                }
                if (formAnswer.getStatus() != null)
                {
                    document.add(new StringField("status", formAnswer.getStatus(), Field.Store.YES));
                }
                if (formAnswer.getRecipients() != null)
                {
                    StringBuilder recipients = new StringBuilder();
                    for (UUID recp : formAnswer.getRecipients())
                    {
                        recipients.append(recp.toString() + " ");
                    }

                    // Recipient ids are joined with spaces but stored as one untokenized term, so
                    // a term query must give the whole list to match.
                    document.add(new StringField("recipients", recipients.toString().trim(), Field.Store.YES));
                }
                if (formAnswer.getAnswer() != null)
                {
                    // The answer is parsed as JSON text and flattened under fieldName, and its
                    // top-level keys become field names.
                    JSONObject answer = new JSONObject(formAnswer.getAnswer());
                    document = addFieldsToDocument(document, answer, fieldName);
                }

            }

            // Deleting any document with the same id before adding keeps one document per answer
            // id; the commit then persists the delete and the add together.
            if (doesDocumentExists(docId))
            {
                BooleanQuery query = new BooleanQuery();
                query.add(new TermQuery(new Term(LUCENE_DOC_ID, docId)), BooleanClause.Occur.SHOULD);
                currentIndexWriter.deleteDocuments(query);
            }
            currentIndexWriter.addDocument(document);
            currentIndexWriter.commit();
        }
        catch (Exception e)
        {
            Log.e(tag, "Unable to add document as " + e.getMessage(), e);
        }
    }

}
