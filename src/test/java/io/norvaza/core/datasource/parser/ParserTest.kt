/*
 * Covers three parsers on hand-written input: M3U playlists turned into live-TV categories, XMLTV
 * guides read by Simple XML's Persister and mapped by EpgMapper into channels with programmes, and
 * a playlist link split into service, login and password. Each test checks the grouping and order
 * rules, plus the inputs that give null or empty results.
 */
package io.norvaza.core.datasource.parser

import io.norvaza.core.datasource.mapper.EpgMapper
import io.norvaza.data.response.EpgXmlResponse
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.simpleframework.xml.core.Persister

class ParserTest {

    @Test
    fun m3uKeepsLiveEntriesGroupedInFirstSeenOrder() {
        // Film A has tvg-type movie and must not appear. News appears twice and must gather both
        // channels in one category, placed where News was first seen.
        val categories = M3uParser.parse("""#EXTM3U
#EXTINF:-1 tvg-id="news.one" tvg-name="News One" tvg-logo="http://h/n.png" group-title="News" tvg-type="live",News One
http://h/live/news.one.m3u8
#EXTINF:-1 tvg-id="film.a" tvg-logo="http://h/f.png" group-title="Films" tvg-type="movie",Film A
http://h/movie/a.mp4
#EXTINF:-1 tvg-id="kids.tv" tvg-logo="http://h/k.png" group-title="Kids" tvg-type="live",Kids TV
http://h/live/kids.tv.m3u8
#EXTINF:-1 tvg-id="news.two" tvg-logo="http://h/n2.png" group-title="News" tvg-type="live",News Two
http://h/live/news.two.m3u8
""")!!

        assertEquals(listOf("News", "Kids"), categories.map { it.name })
        val news = categories[0].liveTvs
        assertEquals(listOf("news.one", "news.two"), news.map { it.id })
        // News Two has no tvg-name, so its name can only come from the title after the comma.
        assertEquals(listOf("News One", "News Two"), news.map { it.name })
        // The stream URL is the line that follows its #EXTINF entry.
        assertEquals("http://h/live/news.one.m3u8", news[0].streamUrl)
        assertEquals("http://h/n.png", news[0].imageUrl)
        // Text that is not a playlist gives null instead of an empty list.
        assertNull(M3uParser.parse("not a playlist"))

        // Without tvg-id the name still comes from the title after the comma.
        val local = M3uParser.parse("""#EXTM3U
#EXTINF:-1 tvg-logo="http://h/l.png" group-title="Local" tvg-type="live",Local One
http://h/live/local.m3u8
""")!!.single().liveTvs.single()
        assertEquals("Local One", local.name)
    }

    @Test
    fun epgGroupsProgrammesByChannelIncludingTheLastOne() {
        val xml = """<?xml version="1.0" encoding="UTF-8"?>
<tv generator-info-name="test">
  <channel id="a"><display-name lang="en">Alpha</display-name><icon src="http://h/a.png"/></channel>
  <channel id="b"><display-name>Beta</display-name></channel>
  <programme channel="a" start="20240101120000 +0000" stop="20240101130000 +0000"><title>A1</title><desc>First</desc></programme>
  <programme channel="a" start="20240101130000 +0000" stop="20240101140000 +0000"><title>A2</title></programme>
  <programme channel="b" start="20240101120000 +0000" stop="20240101123000 +0000"><title>B1</title></programme>
  <programme channel="b" start="20240101123000 +0000" stop="20240101130000 +0000"><title>B2</title></programme>
</tv>"""
        // false turns strict mode off, so elements and attributes without a matching field, such
        // as generator-info-name or lang, are skipped.
        val response = Persister().read(EpgXmlResponse::class.java, xml, false)
        val channels = EpgMapper.fromRequestToResult(response)!!

        assertEquals(listOf("a", "b"), channels.map { it.id })
        assertEquals(listOf("Alpha", "Beta"), channels.map { it.name })
        assertEquals("http://h/a.png", channels[0].imageUrl)
        assertEquals(listOf("A1", "A2"), channels[0].programs.map { it.title })
        assertEquals("First", channels[0].programs[0].description)
        // Channel b's programmes come last in the file, so both showing up means the group still
        // open at the end is kept.
        assertEquals(listOf("B1", "B2"), channels[1].programs.map { it.title })

        // A channel with no programmes gives an empty channel list, not a channel without
        // programs.
        val empty = EpgXmlResponse(channels = listOf(EpgXmlResponse.Channel("a")), programs = emptyList())
        assertEquals(emptyList<Any>(), EpgMapper.fromRequestToResult(empty))
    }

    @Test
    fun credentialsComeFromTheLinkSegments() {
        // The login is percent-encoded in the path, and %40 must come back as @.
        val link = "http://tv.example.com/get/m3u/jane%40mail.com/secret"
        // The service is the host, while login and password are the last two path segments.
        assertEquals("tv.example.com", CredentialsParser.parseService(link))
        assertEquals("jane@mail.com", CredentialsParser.parseLogin(link))
        assertEquals("secret", CredentialsParser.parsePassword(link))
        // Works without a scheme too.
        assertEquals("tv.example.com", CredentialsParser.parseService("tv.example.com/a/b/u/p"))
        // Too few segments for a password gives null.
        assertNull(CredentialsParser.parsePassword("tv.example.com/a/b/u"))
    }
}
