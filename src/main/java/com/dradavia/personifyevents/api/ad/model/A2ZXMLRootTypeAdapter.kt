/*
 * Reads and writes the A2ZXML root element with TikXml; its only mapped child is EventData.
 * fromXml first consumes the root's attributes. It then loops over child elements and text,
 * routing each child by tag name through the binder map into a mutable ValueHolder, and builds
 * A2ZXMLRoot once the element has no children or text left. Unmapped attributes other than xmlns
 * declarations, unmapped elements and text are skipped, or they throw IOException when
 * exceptionOnUnreadXml is on. toXml writes the element back and hands EventData to the adapter
 * registered for it.
 */
package com.dradavia.personifyevents.api.ad.model

import com.tickaroo.tikxml.TikXmlConfig
import com.tickaroo.tikxml.XmlReader
import com.tickaroo.tikxml.XmlWriter
import com.tickaroo.tikxml.typeadapter.ChildElementBinder
import com.tickaroo.tikxml.typeadapter.TypeAdapter
import java.io.IOException

// TikXml finds this adapter by the name "<class>$$TypeAdapter"
class `A2ZXMLRoot$$TypeAdapter` : TypeAdapter<A2ZXMLRoot?> {
    /**
     * Collects values while parsing; A2ZXMLRoot is built from it only after every child has been
     * read.
     */
    class ValueHolder {
        var eventData: EventData? = null
    }

    /**
     * Keyed by child tag name; a tag with no entry here is treated as unread XML.
     */
    private val childElementBinders: MutableMap<String?, ChildElementBinder<ValueHolder?>?> = HashMap()

    init {
        // The binder runs after the caller has consumed the <EventData> start tag with
        // beginElement and nextElementName, and the caller calls endElement once it returns.
        childElementBinders.put(
            "EventData",
            object : ChildElementBinder<ValueHolder?> {
                @Throws(IOException::class)
                override fun fromXml(reader: XmlReader?, config: TikXmlConfig?, value: ValueHolder?) {
                    // The EventData adapter is looked up from the config at parse time. If
                    // EventData appears twice, the later one overwrites the earlier.
                    val typeAdapter = config!!.getTypeAdapter(EventData::class.java)
                    value!!.eventData = typeAdapter.fromXml(reader, config)
                }
            })
    }

    @Throws(IOException::class)
    override fun fromXml(reader: XmlReader?, config: TikXmlConfig?): A2ZXMLRoot? {
        val value: ValueHolder? = ValueHolder()
        // Attributes must be consumed before hasElement is asked, since the reader is still inside
        // the start tag.
        while (reader!!.hasAttribute()) {
            val attributeName: String = reader.nextAttributeName()
            // Namespace declarations such as xmlns or xmlns:x are skipped silently even in strict
            // mode.
            if (config!!.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
                throw IOException(
                    ("Could not map the xml attribute with the name '" + attributeName
                            + "' at path " + reader.path + " to java class. Have you annotated such a field in your java class to map this xml attribute?"
                            + " Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().")
                )
            }
            reader.skipAttributeValue()
        }

        // The loop ends only when the element has neither another child nor text left; the caller
        // closes the root element itself.
        while (true) {
            if (reader.hasElement()) {
                reader.beginElement()
                val elementName: String = reader.nextElementName()
                val binder: ChildElementBinder<ValueHolder?>? = childElementBinders.get(
                    elementName
                )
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
                    // Skips the whole unmapped child, including anything nested in it, so the loop
                    // moves on to the next sibling.
                    reader.skipRemainingElement()
                }
            } else {
                // With no child element and no text left, the root's content is exhausted.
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

        // Without an EventData child, eventData stays null and the root is built with null.
        return A2ZXMLRoot(value!!.eventData)
    }

    @Throws(IOException::class)
    override fun toXml(writer: XmlWriter?, config: TikXmlConfig?, value: A2ZXMLRoot?, typeHint: String?) {
        // A null root writes nothing, not even an empty element.
        if (value != null) {
            // A typeHint passed by a parent adapter replaces the default tag name A2ZXML.
            if (typeHint == null) {
                writer!!.beginElement("A2ZXML")
            } else {
                writer!!.beginElement(typeHint)
            }
            // A null eventData is omitted rather than written as an empty element.
            if (value.eventData != null) {
                val eventDataAdapter: TypeAdapter<EventData> = config!!.getTypeAdapter<EventData>(EventData::class.java)
                eventDataAdapter.toXml(writer, config, value.eventData, "EventData")
            }
            writer!!.endElement()
        }
    }
}
