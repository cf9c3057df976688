/*
 * Holds the EDI parser options and keeps a SchemaValidator delegate in step with them.
 * setEdiStandard picks the delegate class by number and copies some of the stored flags into the
 * new instance. Each flag setter stores its value and passes it on only when the current standard
 * uses a delegate that takes that flag. readSetting maps named configuration entries onto these
 * fields, returning the current value as text when the reader is reading and storing a new value
 * otherwise. Because flags set before setEdiStandard are copied into the delegate it builds, the
 * order of settings affects the delegate's final state.
 */
package BelmeVan;

import java.util.Vector;

public class EdiParserSettings extends BaseSettings implements SettingsHandler
{
    /**
     * Chooses which delegate class setEdiStandard builds. The default 0 matches the XsdValidator
     * that the delegate field starts with, but that first instance is built without the flag
     * values below.
     */
    private int ediStandard = 0;
    private int schemaFormat = 0;
    /**
     * Holds 0, 1 or 2, as mapped by setValidationLevelText. onSegmentEvent forwards events at 1,
     * throws at 2 and ignores them at any other value.
     */
    private int validationLevel = 1;
    private String loopIdentifier = "Loop";
    private String rootElement = "";
    private String schemaVersion = "";
    private String schemaType = "";
    private String schemaDictionaryFile = "";
    /**
     * These flags are kept here as well as in the delegate so that setEdiStandard can hand them to
     * a delegate it builds later.
     */
    private boolean repetitionSeparator = true;
    private boolean allowSpaceDelimiter = true;
    private boolean checkIsaQualifiers = true;
    private boolean allowGs6DigitsDate = false;
    private boolean outputCommentsToJson = true;
    private String jsonElementPrefix = "";
    /**
     * readSetting reports this mode as "True" only when it is 1.
     */
    private int xmlCommentsMode =0;
    /**
     * Filled by AddSchemaFilename entries, printed by describeSchemas and searched by findSegment.
     */
    private SchemaFileSet schemaFiles = new SchemaFileSet();
    /**
     * Replaced as a whole by setEdiStandard. Getters and setters that forward to it always act on
     * the instance that is current at the time of the call.
     */
    private SchemaValidator delegate = new XsdValidator();

    public EdiParserSettings(Object val)
    {
        super(val);
    }


    public String getText()
    {
        return delegate.getText();
    }

    public int getEdiStandard()
    {
        return ediStandard;
    }

    /**
     * Setting the standard always runs the switch, so selecting the same number again still builds
     * a fresh delegate from the stored flags.
     */
    public void setEdiStandard(int value)
    {
        ediStandard = value;
        // Only the flags named in each case are copied, and they come from this object's fields,
        // not from the old delegate. A number outside 0 to 7 matches no case, so the previous
        // delegate stays while ediStandard takes the new number, and later setters then test
        // against that new number.
        switch (ediStandard)
        {
            // The XSD delegate receives the repetition separator through its constructor, plus the
            // space delimiter, ISA qualifier and GS 6-digit date flags.
            case 0:
                delegate = new XsdValidator(repetitionSeparator);
                delegate.setAllowSpaceDelimiter(allowSpaceDelimiter);
                delegate.setCheckIsaQualifiers(checkIsaQualifiers);
                ((XsdValidator) delegate).setAllowGs6DigitsDate(allowGs6DigitsDate);
                break;
            // This delegate receives only the ISA qualifier flag.
            case 1:
                delegate = new NullValidator();
                delegate.setCheckIsaQualifiers(checkIsaQualifiers);
                break;
            case 2:
                delegate = new RelaxedValidator(repetitionSeparator);
                delegate.setAllowSpaceDelimiter(allowSpaceDelimiter);
                delegate.setCheckIsaQualifiers(checkIsaQualifiers);
                break;
            // Cases 3, 4, 5 and 7 copy no flags at all.
            case 3:
                delegate = new SchemaAwareValidator();
                break;
            case 4:
                delegate = new ParserValidator();
                break;
            case 5:
                delegate = new PassThroughValidator();
                break;
            // The JSON delegate also receives the element prefix and the comment output flag, and
            // both of those are set through a cast.
            case 6:
                 delegate = new JsonValidator();
                delegate.setRepetitionSeparator(repetitionSeparator);
                delegate.setAllowSpaceDelimiter(allowSpaceDelimiter);
                ((JsonValidator)delegate).setElementPrefix(jsonElementPrefix);
                ((JsonValidator)delegate).setOutputComments(outputCommentsToJson);
                delegate.setCheckIsaQualifiers(checkIsaQualifiers);
                break;
            case 7:
                 delegate = new NamespaceValidator();
                break;
        }
    }

    public int getSchemaFormat()
    {
        return schemaFormat;
    }

    public void setSchemaFormat(int value)
    {
        schemaFormat = value;
    }

    public int getValidationLevel()
    {
        return validationLevel;
    }

    public void setValidationLevel(int value)
    {
        validationLevel = value;
    }

    public boolean isRepetitionSeparator()
    {
        return repetitionSeparator;
    }

    public void setRepetitionSeparator(boolean value)
    {
        repetitionSeparator = value;
        // The value reaches the delegate only under standards 0, 2 and 6. Under any other standard
        // only the field changes, and it is used if setEdiStandard later selects one of those
        // three.
        if (ediStandard ==  0)
        {
            delegate.setRepetitionSeparator(value);
        }
        if (ediStandard ==  2)
        {
            delegate.setRepetitionSeparator(value);
        }
        if (ediStandard ==  6)
        {
            delegate.setRepetitionSeparator(value);
        }
    }

    public boolean isAllowSpaceDelimiter()
    {
        return allowSpaceDelimiter;
    }

    public void setAllowSpaceDelimiter(boolean value)
    {
        allowSpaceDelimiter = value;
        // These are the same three standards for which setEdiStandard copies this flag into a new
        // delegate.
        if (ediStandard ==  0)
        {
            delegate.setAllowSpaceDelimiter(value);
        }
        if (ediStandard ==  2)
        {
            delegate.setAllowSpaceDelimiter(value);
        }
        if (ediStandard ==  6)
        {
            delegate.setAllowSpaceDelimiter(value);
        }
    }

    public String getJsonElementPrefix()
    {
        return jsonElementPrefix;
    }

    public void setJsonElementPrefix(String value)
    {
        jsonElementPrefix = value;
        // The cast depends on standard 6 having installed a JsonValidator through
        // setEdiStandard(6).
        if (ediStandard ==  6)
        {
            ((JsonValidator) delegate).setElementPrefix(value);
        }
    }

    public boolean isCheckIsaQualifiers()
    {
        return checkIsaQualifiers;
    }

    public void setCheckIsaQualifiers(boolean value)
    {
        checkIsaQualifiers = value;
        // Unlike the other setters, this one applies to any current delegate whatever the
        // standard, and skips the call when the delegate already holds the same value.
        if (delegate != null)
        {
            if (delegate.isCheckIsaQualifiers() != checkIsaQualifiers)
            {
                delegate.setCheckIsaQualifiers(checkIsaQualifiers);
            }
        }
    }

    public boolean isAllowGs6DigitsDate()
    {
        return allowGs6DigitsDate;
    }

    public void setAllowGs6DigitsDate(boolean value)
    {
        allowGs6DigitsDate = value;
        // The cast depends on standard 0, where the initial delegate and the one built by
        // setEdiStandard(0) are both XsdValidator instances.
        if (ediStandard ==  0
            && delegate != null)
        {
            ((XsdValidator) delegate).setAllowGs6DigitsDate(allowGs6DigitsDate);
        }

    }

    public int getXmlCommentsMode()
    {
        return xmlCommentsMode;
    }

    public void setXmlCommentsMode(int val)
    {
        xmlCommentsMode = val;
    }

    public boolean isOutputCommentsToJson()
    {
        return outputCommentsToJson;
    }

    public void setOutputCommentsToJson(boolean value)
    {
        outputCommentsToJson = value;
        // The cast depends on a JsonValidator being installed, as in setEdiStandard(6).
        if (ediStandard ==  6)
        {
            ((JsonValidator) delegate).setOutputComments(value);
        }
    }
    public SchemaFileSet getSchemaFiles()
    {
        return schemaFiles;
    }

    public void setSchemaFiles(SchemaFileSet value)
    {
        schemaFiles = value;
    }



    protected SchemaRoot getDelegateRoot()
    {
        return delegate.getRoot();
    }

    protected void setDelegateRoot(SchemaRoot value)
    {
        delegate.setRoot(value);
    }

    protected SchemaValidator getDelegate()
    {
        return delegate;
    }

    /**
     * In each branch, when reader.isReading() is true the current value is returned as text.
     * Otherwise a value is read and stored, and the method returns "" at the end. Names matched by
     * no branch go to the base class. For example, reading CheckISAQualifiers returns "true" or
     * "false" from boolean-to-string concatenation.
     */
    @Override
    protected String readSetting(ConfigReader reader) throws CmsException
    {
        if (reader.hasName("XsdLoopIdentifier"))
        {
            if (reader.isReading())
            {
                return loopIdentifier;
            }
            loopIdentifier = reader.readString();
        }
        else if (reader.hasName("XsdRootElement"))
        {
            if (reader.isReading())
            {
                return rootElement;
            }
            rootElement = reader.readString();
        }
        else if (reader.hasName("ISA11IsRepetitionSeparator"))
        {
            if (reader.isReading())
            {
                return isRepetitionSeparator() + "";
            }
            // Storing through the setter rather than the field means the current delegate receives
            // the value too.
            setRepetitionSeparator(reader.readBoolean());
        }
        else if (reader.hasName("AllowSpaceCharAsComponentDelimiter"))
        {
            if (reader.isReading())
            {
                return isAllowSpaceDelimiter() + "";
            }
            setAllowSpaceDelimiter(reader.readBoolean());
        }
        else if (reader.hasName("CheckISAQualifiers"))
        {
            if (reader.isReading())
            {
                return isCheckIsaQualifiers() + "";
            }
            setCheckIsaQualifiers(reader.readBoolean());
        }
        else if (reader.hasName("X12AllowGS6DigitsDate"))
        {
            if (reader.isReading())
            {
                return isAllowGs6DigitsDate() + "";
            }
            setAllowGs6DigitsDate(reader.readBoolean());
        }
        else if (reader.hasName("printSchemas") && reader.isReading())
        {
            // This entry is read-only. When not reading, the name fails the condition above and is
            // passed on to the later branches and then to the base class.
            return describeSchemas();
        }
        else if (reader.hasName("SchemaVersion"))
        {
            if (reader.isReading())
            {
                return schemaVersion;
            }
            schemaVersion = reader.readString();
        }
        else if (reader.hasName("SchemaType"))
        {
            if (reader.isReading())
            {
                return schemaType;
            }
            schemaType = reader.readString();
        }
        else if (reader.hasName("SchemaDictionaryFile"))
        {
            if (reader.isReading())
            {
                return schemaDictionaryFile;
            }
            schemaDictionaryFile = reader.readString();
        }
         else if (reader.hasName("AddSchemaFilename") && !reader.isReading())
         {
             // This entry is write-only and each write appends a file, so repeated entries
             // accumulate in schemaFiles.
             schemaFiles.addSchemaFile(reader.readString());
         }
         else if (reader.hasName("UseXMLComments"))
            {
                if (reader.isReading())
                {
                    // Only mode 1 reads back as "True". Modes 0 and 2 both read as "False".
                    return (getXmlCommentsMode() == 1)? "True" : "False";
                }
                // If the text is "2" after trimming, the mode comes from readInt. Otherwise a
                // boolean read gives 1 for true and 0 for false.
                String val = reader.readString();
                if(val.trim().equals("2"))
                    setXmlCommentsMode(reader.readInt());
                else
                    setXmlCommentsMode(reader.readBoolean()?1:0);
            }
            else if (reader.hasName("OutputCommentsToJSON"))
               {
                   if (reader.isReading())
                   {
                      return isOutputCommentsToJson() + "";
                   }
                   setOutputCommentsToJson(reader.readBoolean());
               }
        else if (reader.hasName("StrictSchemaValidation"))
        {
            if (reader.isReading())
            {
                return validationLevel + "";
            }
            // The text is mapped by setValidationLevelText, so "Warn" and "1" both store 1.
            setValidationLevelText(reader.readString());
        }
        else if (reader.hasName("EDIStandard"))
             {
                 if (reader.isReading())
                 {
                     return ediStandard + "";
                 }
                 // Going through setEdiStandard rebuilds the delegate for the new number.
                 setEdiStandard(reader.readInt());
             }
        else if (reader.hasName("CacheJSONSchemas"))
             {
                 if (reader.isReading())
                 {
                     // SchemaCache.enabled is a static field, so this setting is shared by every
                     // instance, not held per settings object.
                     return SchemaCache.enabled + "";
                 }
                   SchemaCache.enabled = reader.readBoolean();
                   if (!reader.readBoolean())
                   {
                     SchemaCache.clear();
                   }
             }
        else if (reader.hasName("ClearSchemaCache"))
            {
                // This entry clears the cache whether the reader is reading or writing, and the
                // method then returns "".
                SchemaCache.clear();
            }
        else if (reader.hasName("JSONElementPrefix"))
            {
                if (reader.isReading())
                {
                    return jsonElementPrefix + "";
                }
                setJsonElementPrefix(reader.readString());
            }
        else if (reader.hasName("EDIStandard"))
            {
                if (reader.isReading())
                {
                    return ediStandard + "";
                }
                setEdiStandard(reader.readInt());
            }

        else if( reader.hasName("SchemaFormat") )
        {
            if (reader.isReading())
             {
                 return schemaFormat + "";
             }
            setSchemaFormat(reader.readInt());
        }
        else
        {
            return super.readSetting(reader);
        }
        // Every handled write, and the cache-clearing entry, ends here with an empty string.
        return "";
    }

    /**
     * At level 1 events go to onSegment, whose body here is empty. At level 2 the first event
     * throws code 1099 carrying the segment line. At any other level events are dropped.
     */
    @Override
    public void onSegmentEvent(int code, String line, int segment, String type, String element, String str1, String str2, int pos1, int pos2, int exception)
    {
        if (getValidationLevel() == 1)
        {
            onSegment(code, line, segment, type, element, str1, str2, pos1, pos2, exception);
        }
        else if (getValidationLevel() == 2)
        {
            throw new CmsException(1099, line);
        }
    }

    public void onSegment(int code, String line, int segment, String type, String element, String str1, String str2, int pos1, int pos2, int exception)
    {
    }

    /**
     * Builds a text tree. Each SchemaNode's name is followed by its children, indented two spaces
     * per depth. For example, a node "ISA" with a child "ISA01" that has min 1 and max 1 gives
     * "ISA\r\n  ISA01[1,1]\r\n".
     */
    private String describeSchemas()
    {
        StringBuilder stringbuilder = new StringBuilder();
        Vector arraylist = schemaFiles.getSchemas();
        for (int i = 0; i < arraylist.size(); i++)
        {
            Object obj = arraylist.get(i);
            if (obj instanceof SchemaNode)
            {
                SchemaNode schemanode = (SchemaNode) obj;
                int indent = 0;
                if (i > 0)
                {
                    // The dashed separator is keyed to the list index, so it is written before
                    // every SchemaNode after position 0.
                    stringbuilder.append("\r\n------------------------------------------\r\n");
                }
                stringbuilder.append(schemanode.getName());
                stringbuilder.append("\r\n");
                indent += 2;
                for (int i1 = 0; i1 < schemanode.getChildCount(); i1++)
                {
                    SchemaElement schemaelement = ((SchemaElement) schemanode).getChild(i1);
                    if (schemaelement instanceof SchemaElement)
                    {
                        appendSchemaNode(indent, schemaelement, stringbuilder);
                    }
                }

            }
        }

        return stringbuilder.toString();
    }

    /**
     * The first argument is the number of spaces to indent. Each element prints its occurrence
     * range, or "[NOT USED]" when it is unused, and then recurses into its children.
     */
    private void appendSchemaNode(int i, SchemaElement schemaelement, StringBuilder stringbuilder)
    {
        for (int j = 0; j < i; j++)
        {
            stringbuilder.append(" ");
        }

        stringbuilder.append(schemaelement.getName());
        if (schemaelement.isUnused())
        {
            stringbuilder.append("[NOT USED]");
        }
        else
        {
            stringbuilder.append("[");
            stringbuilder.append(schemaelement.getMinOccurs());
            stringbuilder.append(",");
            stringbuilder.append(schemaelement.getMaxOccurs());
            stringbuilder.append("]");
        }
        stringbuilder.append("\r\n");
        // Each level of depth adds two spaces, so a grandchild of a top-level node is indented
        // six.
        i += 2;
        for (int k = 0; k < schemaelement.getChildCount(); k++)
        {
            SchemaElement schemaelement1 = schemaelement.getChild(k);
            if (schemaelement1 instanceof SchemaElement)
            {
                appendSchemaNode(i, schemaelement1, stringbuilder);
            }
        }

    }

    /**
     * "Fail" and "Warn" are matched without regard to case, but the digits must match exactly and
     * nothing is trimmed. So "fail" gives 2, while " 2" falls through to 0.
     */
    private void setValidationLevelText(String s)
    {
        if (s.equalsIgnoreCase("Fail") || s.equals("2"))
        {
            validationLevel = 2;
        }
        else if (s.equalsIgnoreCase("Warn") || s.equals("1"))
        {
            validationLevel = 1;
        }
        else
        {
            validationLevel = 0;
        }
    }

    /**
     * The current delegate is passed along with the name, so the lookup runs against whichever
     * delegate setEdiStandard last installed.
     */
    SchemaNode findSegment(String s)
    {
        return schemaFiles.findSchema(getDelegate(), s);
    }

    char readChar(ConfigReader reader) throws CmsException
    {
        return readCharOptional(reader, false);
    }

    /**
     * Exactly one character is returned as is. An empty value gives '\0' only when the flag is
     * true. Anything else throws with the property name, so "ab" always throws, and "" throws when
     * called through readChar.
     */
    char readCharOptional(ConfigReader reader, boolean flag) throws CmsException
    {
        String s = reader.readString();
        if (s.length() == 1)
        {
            return s.charAt(0);
        }
        if (flag && s.length() == 0)
        {
            return '\0';
        }
        else
        {
            throw new CmsException(0, "Invalid value for property: " + reader.getName());
        }
    }

}
