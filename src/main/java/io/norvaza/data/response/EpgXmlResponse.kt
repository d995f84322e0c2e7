/*
 * Simple XML model of an XMLTV document. A tv root holds generator attributes, then channel and
 * programme elements. Each programme points to its channel by a string id. Start, stop and text
 * fields stay as unparsed strings.
 */
package io.norvaza.data.response

import java.io.Serializable
import org.simpleframework.xml.Attribute
import org.simpleframework.xml.Element
import org.simpleframework.xml.ElementList
import org.simpleframework.xml.Root
import org.simpleframework.xml.Text

/**
 * Setting strict = false makes the parser ignore elements and attributes that have no mapped
 * field. With inline lists, channel and programme elements sit directly under tv, with no wrapper
 * element.
 */
@Root(name = "tv", strict = false)
class EpgXmlResponse(

	@field:Attribute(name = "generator-info-name", required = false)
	var name: String? = null,

	@field:Attribute(name = "generator-info-url", required = false)
	var url: String? = null,

	@field:ElementList(inline = true, name = "channel")
	var channels: List<Channel>? = null,

	@field:ElementList(inline = true, name = "programme")
	var programs: List<Program>? = null
) : Serializable {

	/**
	 * Shared shape for display-name, title, sub-title and desc. It holds an optional lang
	 * attribute plus the element's text content.
	 */
	data class Item (

		@field:Attribute(name = "lang", required = false)
		var language: String? = null,

		@field:Text(required = false)
		var text: String? = null
	) : Serializable

	/**
	 * The channel id here is the value that Program.channel refers to.
	 */
	@Root(name = "channel")
	data class Channel (

		@field:Attribute(name = "id", required = false)
		var id: String? = null,

		@field:Element(name = "display-name", required = false)
		var name: Item? = null,

		@field:Element(name = "icon", required = false)
		var icon: Icon? = null
	) : Serializable {

		@Root(name = "icon")
		data class Icon (

			@field:Attribute(name = "src", required = false)
			var src: String? = null
		) : Serializable
	}

	/**
	 * The start and stop attributes are kept as raw strings, so any time parsing happens outside
	 * this class.
	 */
	@Root(name = "programme")
	data class Program (

		@field:Attribute(name = "channel", required = false)
		var channel: String? = null,

		@field:Attribute(name = "start", required = false)
		var start: String? = null,

		@field:Attribute(name = "stop", required = false)
		var stop: String? = null,

		@field:Element(name = "title", required = false)
		var title: Item? = null,

		@field:Element(name = "sub-title", required = false)
		var subtitle: Item? = null,

		@field:Element(name = "desc", required = false)
		var description: Item? = null
	) : Serializable
}
