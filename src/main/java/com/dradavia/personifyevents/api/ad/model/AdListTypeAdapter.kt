/*
 * Reads and writes the AdList XML element with TikXml, and hands each Ad child to the Ad type
 * adapter obtained from the config. Parsing first handles the element's own attributes. It then
 * loops over child elements and text, sends each child by tag name through the binder map into a
 * ValueHolder, and finally builds an AdList from it. Writing walks the list in order and emits one
 * Ad element per item inside the enclosing element.
 */
package com.dradavia.personifyevents.api.ad.model

import com.tickaroo.tikxml.TikXmlConfig
import com.tickaroo.tikxml.XmlReader
import com.tickaroo.tikxml.XmlWriter
import com.tickaroo.tikxml.typeadapter.ChildElementBinder
import com.tickaroo.tikxml.typeadapter.TypeAdapter
import java.io.IOException

class `AdList$$TypeAdapter` : TypeAdapter<AdList> {

    // Child element name -> binder that reads that element into the ValueHolder
    private val childElementBinders = mutableMapOf<String, ChildElementBinder<ValueHolder>>()

    init {

        // Only Ad children are mapped. Each one appends to a list that is created on the first
        // hit, so an AdList with no Ad children produces a null list instead of an empty one.
        // Repeated Ad elements are all kept in document order.
        childElementBinders.put("Ad", object : ChildElementBinder<ValueHolder> {
            override fun fromXml(reader: XmlReader, config: TikXmlConfig, valueHolder: ValueHolder) {
                if (valueHolder.ad == null) {
                    valueHolder.ad = mutableListOf<Ad>()
                }
                valueHolder.ad?.add((config.getTypeAdapter(Ad::class.java).fromXml(reader, config)) as Ad)
            }
        })

    }

    @Throws(IOException::class)
    override fun fromXml(reader: XmlReader, config: TikXmlConfig): AdList? {

        val valueHolder = ValueHolder()


        // Attributes of AdList itself are never mapped. With exceptionOnUnreadXml on, any
        // attribute other than an xmlns declaration aborts parsing; otherwise its value is skipped
        // so the reader can move on to the content.
        while (reader.hasAttribute()) {
            val _attributeName = reader.nextAttributeName()

            if (config.exceptionOnUnreadXml() && !_attributeName.startsWith("xmlns")) {
                throw IOException("Could not map the xml attribute with the name '" + _attributeName + "' at path " + reader.getPath() + " to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().")
            } else {
                reader.skipAttributeValue()
            }
        }

        // Loops until the element has neither a child element nor text left, which marks the end
        // of AdList's content.
        while (true) {

            if (reader.hasElement()) {
                reader.beginElement()
                val _elementName = reader.nextElementName()
                val _elementBinder = childElementBinders.get(_elementName)

                if (_elementBinder != null) {
                    // The binder consumes the child's content before endElement closes it. Unknown
                    // children are instead skipped to their end by skipRemainingElement, so
                    // endElement is not called for them.
                    _elementBinder.fromXml(reader, config, valueHolder)
                    reader.endElement()
                } else {
                    if (config.exceptionOnUnreadXml()) {
                        throw IOException("Could not map the xml element with the tag name <" + _elementName + "> at path '" + reader.getPath() + "' to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().")
                    } else {
                        reader.skipRemainingElement()
                    }
                }

            } else {
                // Loose text between children is not part of the model, so the same
                // exceptionOnUnreadXml switch either raises an error or skips it.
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

        return AdList(
            valueHolder.ad)
    }

    @Throws(IOException::class)
    override fun toXml(writer: XmlWriter, config: TikXmlConfig, value: AdList?, elementName: String?) {
        // A null value writes nothing at all, not even an empty element.
        if (value != null) {
            // The caller's element name wins, and AdList is used only when none is given.
            if (elementName == null) {
                writer.beginElement("AdList")
            } else {
                writer.beginElement(elementName)
            }
            if (value.ad != null) {
                val ad_list  = value.ad
                var ad_index = 0
                val ad_size = ad_list.size
                // Each item is written through the Ad adapter under the tag Ad, the same name the
                // reader's binder map looks up, so this adapter can parse the output back.
                while (ad_index < ad_size) {
                    val ad_item = ad_list.get(ad_index)
                    config.getTypeAdapter(Ad::class.java).toXml(writer, config, ad_item, "Ad")
                    ad_index++
                }
            }

            writer.endElement()
        }
    }

    /**
     * Scratch state for one fromXml call. A fresh holder is created per call, so the only state
     * shared across calls is the binder map filled in init.
     */
    internal class ValueHolder {

        var ad: MutableList<Ad>? = null
    }

}
