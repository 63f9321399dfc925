/*
 * Reads and writes EventData XML by hand for the TikXml library. fromXml first consumes the
 * element's own attributes, then loops over its children, handing each one by tag name to a binder
 * registered in init; the binder fills a mutable ValueHolder. When neither a child element nor
 * text remains, the holder becomes an immutable EventData. Unknown attributes, elements or stray
 * text raise IOException only when the config's exceptionOnUnreadXml flag is on, and are skipped
 * otherwise. toXml writes only the non-null fields and delegates AdList to its own adapter.
 */
package com.dradavia.personifyevents.api.ad.model

import com.tickaroo.tikxml.TikXmlConfig
import com.tickaroo.tikxml.XmlReader
import com.tickaroo.tikxml.XmlWriter
import com.tickaroo.tikxml.typeadapter.ChildElementBinder
import com.tickaroo.tikxml.typeadapter.TypeAdapter
import java.io.IOException

// TikXml finds this adapter by the name "<class>$$TypeAdapter"
class `EventData$$TypeAdapter` : TypeAdapter<EventData?> {
    /**
     * Scratch state for one parse. Each field stays null unless its child element appears, and it
     * is passed on as null, so the data class default of 0 is not used.
     */
    class ValueHolder {
        var adRotateTime: Int? = null
        var adRefreshTime: Int? = null
        var adList: AdList? = null
    }

    /**
     * Keyed by exact child tag name. It is filled once in init and only read afterwards.
     */
    private val childElementBinders: MutableMap<String?, ChildElementBinder<ValueHolder?>?> = HashMap()

    init {
        childElementBinders.put(
            "AdList",
            object : ChildElementBinder<ValueHolder?> {
                @Throws(IOException::class)
                override fun fromXml(reader: XmlReader?, config: TikXmlConfig?, value: ValueHolder?) {
                    // Nested AdList parsing goes to whatever adapter the config holds for AdList.
                    // The binder does not close the element; fromXml calls endElement after every
                    // binder returns.
                    val typeAdapter = config!!.getTypeAdapter(AdList::class.java)
                    value!!.adList = typeAdapter.fromXml(reader, config)
                }
            })
        childElementBinders.put(
            "AdRefreshTime",
            object : ChildElementBinder<ValueHolder?> {
                @Throws(IOException::class)
                override fun fromXml(reader: XmlReader?, config: TikXmlConfig?, value: ValueHolder?) {
                    // Attributes on AdRefreshTime carry no data, so they are consumed before the
                    // text is read. xmlns declarations are tolerated even in strict mode.
                    while (reader!!.hasAttribute()) {
                        val attributeName: String = reader.nextAttributeName()
                        if (config!!.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
                            throw IOException("Unread attribute '" + attributeName + "' at path " + reader.path)
                        }
                        reader.skipAttributeValue()
                    }
                    // The element text becomes the Int, e.g. <AdRefreshTime>30</AdRefreshTime>
                    // sets 30.
                    value!!.adRefreshTime = reader.nextTextContentAsInt()
                }
            })
        childElementBinders.put(
            "AdRotateTime",
            object : ChildElementBinder<ValueHolder?> {
                @Throws(IOException::class)
                override fun fromXml(reader: XmlReader?, config: TikXmlConfig?, value: ValueHolder?) {
                    // Same attribute handling as AdRefreshTime, so only the text content of
                    // AdRotateTime is kept.
                    while (reader!!.hasAttribute()) {
                        val attributeName: String = reader.nextAttributeName()
                        if (config!!.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
                            throw IOException("Unread attribute '" + attributeName + "' at path " + reader.path)
                        }
                        reader.skipAttributeValue()
                    }
                    value!!.adRotateTime = reader.nextTextContentAsInt()
                }
            })
    }

    @Throws(IOException::class)
    override fun fromXml(reader: XmlReader?, config: TikXmlConfig?): EventData? {
        // A fresh holder per call keeps values from leaking between parses.
        val value: ValueHolder? = ValueHolder()
        // No attribute of EventData itself maps to a field, so each one is either rejected or
        // skipped.
        while (reader!!.hasAttribute()) {
            val attributeName: String = reader.nextAttributeName()
            if (config!!.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
                throw IOException(
                    ("Could not map the xml attribute with the name '" + attributeName
                            + "' at path " + reader.path + " to java class. Have you annotated such a field in your java class to map this xml attribute?"
                            + " Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().")
                )
            }
            reader.skipAttributeValue()
        }

        // Each pass consumes one child element or one run of text. The loop stops only when
        // neither is left.
        while (true) {
            if (reader.hasElement()) {
                reader.beginElement()
                val elementName: String = reader.nextElementName()
                val binder: ChildElementBinder<ValueHolder?>? = childElementBinders.get(
                    elementName
                )
                // A matched element is closed here after its binder reads the content, which keeps
                // the reader balanced for the next sibling.
                if (binder != null) {
                    binder.fromXml(reader, config, value)
                    reader.endElement()
                } else if (config!!.exceptionOnUnreadXml()) {
                    throw IOException(
                        ("Could not map the xml element with the tag name <" + elementName
                                + "> at path '" + reader.path + "' to java class. Have you annotated such a field in your java class to map this xml attribute?"
                                + " Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().")
                    )
                } else {
                    // Lenient mode drops the unknown element with all its descendants, e.g. an
                    // unexpected <Extra> subtree is ignored.
                    reader.skipRemainingElement()
                }
            } else {
                // Neither a child element nor text left means the end of EventData has been
                // reached.
                if (!reader.hasTextContent()) {
                    break
                }
                if (!config!!.exceptionOnUnreadXml()) {
                    reader.skipTextContent()
                } else {
                    throw IOException(
                        ("Could not map the xml element's text content at path '" + reader.path
                                + " to java class. Have you annotated such a field in your java class to map the xml element's text content?"
                                + " Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().")
                    )
                }
            }
        }

        // Absent children reach EventData as null here, not as 0.
        return EventData(value!!.adRotateTime, value.adRefreshTime, value.adList)
    }

    @Throws(IOException::class)
    override fun toXml(writer: XmlWriter?, config: TikXmlConfig?, value: EventData?, typeHint: String?) {
        if (value != null) {
            // typeHint lets an enclosing adapter pick the tag name. Without one, the tag is
            // EventData.
            if (typeHint == null) {
                writer!!.beginElement("EventData")
            } else {
                writer!!.beginElement(typeHint)
            }
            // Null fields write no element at all, so reading the output back gives null again.
            if (value.adList != null) {
                val adListAdapter: TypeAdapter<AdList> = config!!.getTypeAdapter<AdList>(AdList::class.java)
                // Writes under the tag "AdList", which is the binder key fromXml reads back.
                adListAdapter.toXml(writer, config, value.adList, "AdList")
            }
            if (value.adRefreshTime != null) {
                writer!!.beginElement("AdRefreshTime")
                if (value.adRefreshTime != null) {
                    writer.textContent(value.adRefreshTime)
                }
                writer.endElement()
            }
            if (value.adRotateTime != null) {
                writer!!.beginElement("AdRotateTime")
                if (value.adRotateTime != null) {
                    writer.textContent(value.adRotateTime)
                }
                writer.endElement()
            }
            // Closes the element opened above. A null value writes nothing at all.
            writer!!.endElement()
        }
    }
}
