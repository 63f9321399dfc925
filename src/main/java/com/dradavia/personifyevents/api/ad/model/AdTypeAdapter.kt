/*
 * Reads and writes a single Ad element with TikXml. fromXml skips or rejects the element's
 * attributes, then sends each child element by exact tag name to one of four binders that store
 * its text in a ValueHolder, and builds the Ad once the content runs out. toXml emits the same
 * four tags: it always writes the two integers and writes each URL only when it is not null.
 */
package com.dradavia.personifyevents.api.ad.model

import com.tickaroo.tikxml.TikXmlConfig
import com.tickaroo.tikxml.XmlReader
import com.tickaroo.tikxml.XmlWriter
import com.tickaroo.tikxml.typeadapter.ChildElementBinder
import com.tickaroo.tikxml.typeadapter.TypeAdapter
import java.io.IOException

class `Ad$$TypeAdapter` : TypeAdapter<Ad> {

    // Child element name -> binder that reads that element into the ValueHolder
    private val childElementBinders = mutableMapOf<String, ChildElementBinder<ValueHolder>>()


    init {
        // Each binder first handles any attributes on the child tag, which are never mapped, and
        // then reads the text content. The tag lookup is case-sensitive, so a DefaultURL tag would
        // not match DefaultUrl and would fall to the unknown-element branch.
        childElementBinders.put("BoothID", object : ChildElementBinder<ValueHolder> {
            override fun fromXml(reader: XmlReader, config: TikXmlConfig, valueHolder: ValueHolder) {
                while (reader.hasAttribute()) {
                    val _attributeName = reader.nextAttributeName()

                    if (config.exceptionOnUnreadXml() && !_attributeName.startsWith("xmlns")) {
                        throw IOException("Unread attribute '$_attributeName' at path " + reader.getPath())
                    } else {
                        reader.skipAttributeValue()
                    }
                }

                // The text is parsed as an Int, and a repeated BoothID element overwrites the
                // earlier value.
                valueHolder.boothID = reader.nextTextContentAsInt()
            }
        })



        childElementBinders.put("BannerID", object : ChildElementBinder<ValueHolder> {
            override fun fromXml(reader: XmlReader, config: TikXmlConfig, valueHolder: ValueHolder) {
                while (reader.hasAttribute()) {
                    val _attributeName = reader.nextAttributeName()

                    if (config.exceptionOnUnreadXml() && !_attributeName.startsWith("xmlns")) {
                        throw IOException("Unread attribute '$_attributeName' at path " + reader.getPath())
                    } else {
                        reader.skipAttributeValue()
                    }
                }

                valueHolder.bannerID = reader.nextTextContentAsInt()
            }
        })



        childElementBinders.put("DefaultUrl", object : ChildElementBinder<ValueHolder> {
            override fun fromXml(reader: XmlReader, config: TikXmlConfig, valueHolder: ValueHolder) {
                while (reader.hasAttribute()) {
                    val _attributeName = reader.nextAttributeName()

                    if (config.exceptionOnUnreadXml() && !_attributeName.startsWith("xmlns")) {
                        throw IOException("Unread attribute '$_attributeName' at path " + reader.getPath())
                    } else {
                        reader.skipAttributeValue()
                    }
                }

                // String text is stored as read. The Ad constructor defaults to empty strings, but
                // a missing DefaultUrl or AdURL leaves null in the holder, and that null is passed
                // on.
                valueHolder.defaultURL = reader.nextTextContent()
            }
        })



        childElementBinders.put("AdURL", object : ChildElementBinder<ValueHolder> {
            override fun fromXml(reader: XmlReader, config: TikXmlConfig, valueHolder: ValueHolder) {
                while (reader.hasAttribute()) {
                    val _attributeName = reader.nextAttributeName()

                    if (config.exceptionOnUnreadXml() && !_attributeName.startsWith("xmlns")) {
                        throw IOException("Unread attribute '$_attributeName' at path " + reader.getPath())
                    } else {
                        reader.skipAttributeValue()
                    }
                }

                valueHolder.adURL = reader.nextTextContent()
            }
        })


    }

    @Throws(IOException::class)
    override fun fromXml(reader: XmlReader, config: TikXmlConfig): Ad? {

        val valueHolder = ValueHolder()


        // Attributes on Ad itself are treated like those on AdList: non-xmlns names raise an error
        // when exceptionOnUnreadXml is set, and are skipped otherwise.
        while (reader.hasAttribute()) {
            val _attributeName = reader.nextAttributeName()

            if (config.exceptionOnUnreadXml() && !_attributeName.startsWith("xmlns")) {
                throw IOException("Could not map the xml attribute with the name '" + _attributeName + "' at path " + reader.getPath() + " to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().")
            } else {
                reader.skipAttributeValue()
            }
        }

        // Child order does not matter because each child is found by name. The loop ends once no
        // child element or text remains.
        while (true) {

            if (reader.hasElement()) {
                reader.beginElement()
                val _elementName = reader.nextElementName()
                val _elementBinder = childElementBinders.get(_elementName)

                if (_elementBinder != null) {
                    _elementBinder.fromXml(reader, config, valueHolder)
                    reader.endElement()
                } else {
                    if (config.exceptionOnUnreadXml()) {
                        throw IOException("Could not map the xml element with the tag name <" + _elementName + "> at path '" + reader.getPath() + "' to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().")
                    } else {
                        // Unknown children are consumed whole here, so no endElement follows,
                        // unlike the mapped branch above.
                        reader.skipRemainingElement()
                    }
                }

            } else {
                if (reader.hasTextContent()) {
                    if (config.exceptionOnUnreadXml()) {
                        throw IOException("Could not map the xml element's text content at path '" + reader.getPath() + " to java class. Have you annotated such a field in your java class to map the xml element's text content? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().")
                    } else {
                        reader.skipTextContent()
                    }
                } else {
                    break
                }
            }
        }

        // Values absent from the XML keep the holder defaults. For example, an Ad containing only
        // BannerID 5 yields Ad(5, null, 0, null), and AdFetcher later turns that booth id of 0
        // into null.
        return Ad(valueHolder.bannerID, valueHolder.defaultURL, valueHolder.boothID, valueHolder.adURL)
    }

    @Throws(IOException::class)
    override fun toXml(writer: XmlWriter, config: TikXmlConfig, value: Ad?, elementName: String?) {
        if (value != null) {
            if (elementName == null) {
                writer.beginElement("Ad")
            } else {
                writer.beginElement(elementName)
            }

            // The integer fields have no null state, so they are always written, even when 0. They
            // are written in a different order from the constructor, which the name-based reader
            // accepts.
            writer.beginElement("BoothID")
            writer.textContent(value.boothID)
            writer.endElement()

            writer.beginElement("BannerID")
            writer.textContent(value.bannerID)
            writer.endElement()

            // A null URL is left out entirely, so on reading it comes back as null from the holder
            // default.
            if (value.defaultURL != null) {
                writer.beginElement("DefaultUrl")
                if (value.defaultURL != null) {
                    writer.textContent(value.defaultURL)
                }
                writer.endElement()
            }

            if (value.adURL != null) {
                writer.beginElement("AdURL")
                if (value.adURL != null) {
                    writer.textContent(value.adURL)
                }
                writer.endElement()
            }

            writer.endElement()
        }
    }

    /**
     * Holds the parsed values for one fromXml call, with defaults of 0 for the ids and null for
     * the URLs.
     */
    internal class ValueHolder {

        var bannerID: Int = 0
        var defaultURL: String? = null
        var boothID: Int = 0
        var adURL: String? = null


    }

}
