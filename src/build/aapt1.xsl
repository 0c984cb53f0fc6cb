<?xml version="1.0" encoding="utf-8"?>
<!-- Rewrites the XML resources of the app and of every AAR for Debian's aapt (aapt v1), doing what the
     Android Gradle plugin and aapt2 would do:
     - data-binding layouts (<layout> root): drop <layout> and <data>, drop @{...} / @={...} attributes,
       tag the root view "layout/NAME_0" and each other view that had an expression "binding_N"
       (N = 1, 2, ... in document order), as the checked-in *BindingImpl classes expect;
     - "@id/x" in an attribute becomes "@+id/x" (aapt v1 rejects ids used before they are declared);
     - "@navigation/x" becomes "@xml/x" (aapt v1 has no navigation resource type; the build puts the
       graphs under res/xml*/);
     - values: aapt2's <id name="x"/> becomes <item type="id" name="x"/>; a framework attribute inside a
       declare-styleable loses its format/enum/flag children ("already defined" in aapt v1). -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform"
                xmlns:android="http://schemas.android.com/apk/res/android">
  <xsl:param name="fileName"/>
  <xsl:param name="fileDir"/>
  <xsl:output method="xml" encoding="utf-8"/>

  <xsl:template match="@*|node()">
    <xsl:copy><xsl:apply-templates select="@*|node()"/></xsl:copy>
  </xsl:template>

  <!-- values -->
  <xsl:template match="/resources/id">
    <item type="id"><xsl:apply-templates select="@*|node()"/></item>
  </xsl:template>
  <xsl:template match="declare-styleable/attr[starts-with(@name, 'android:')]">
    <attr name="{@name}"/>
  </xsl:template>

  <!-- references in attributes -->
  <xsl:template match="@*[starts-with(normalize-space(.), '@id/')]">
    <xsl:attribute name="{name()}" namespace="{namespace-uri()}">
      <xsl:value-of select="concat('@+id/', substring-after(normalize-space(.), '@id/'))"/>
    </xsl:attribute>
  </xsl:template>
  <xsl:template match="@*[starts-with(normalize-space(.), '@navigation/')]">
    <xsl:attribute name="{name()}" namespace="{namespace-uri()}">
      <xsl:value-of select="concat('@xml/', substring-after(normalize-space(.), '@navigation/'))"/>
    </xsl:attribute>
  </xsl:template>

  <!-- data binding -->
  <xsl:template match="/layout">
    <xsl:apply-templates select="*[not(self::data)]" mode="root"/>
  </xsl:template>

  <xsl:template match="*" mode="root">
    <xsl:copy>
      <xsl:attribute name="android:tag">
        <xsl:value-of select="concat($fileDir, '/', substring-before($fileName, '.xml'), '_0')"/>
      </xsl:attribute>
      <xsl:apply-templates select="@*[not(starts-with(normalize-space(.), '@{') or starts-with(normalize-space(.), '@={'))]"/>
      <xsl:apply-templates select="node()" mode="bound"/>
    </xsl:copy>
  </xsl:template>

  <xsl:template match="*" mode="bound">
    <xsl:copy>
      <xsl:if test="@*[starts-with(normalize-space(.), '@{') or starts-with(normalize-space(.), '@={')]">
        <xsl:attribute name="android:tag">
          <xsl:value-of select="concat('binding_', 1 + count((preceding::* | ancestor::*)[not(parent::layout) and not(ancestor-or-self::data)][@*[starts-with(normalize-space(.), '@{') or starts-with(normalize-space(.), '@={')]]))"/>
        </xsl:attribute>
      </xsl:if>
      <xsl:apply-templates select="@*[not(starts-with(normalize-space(.), '@{') or starts-with(normalize-space(.), '@={'))]"/>
      <xsl:apply-templates select="node()" mode="bound"/>
    </xsl:copy>
  </xsl:template>

  <xsl:template match="text()|comment()|processing-instruction()" mode="bound">
    <xsl:copy/>
  </xsl:template>
</xsl:stylesheet>
