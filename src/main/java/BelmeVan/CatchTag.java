/*
 * Implements a catch tag in a script tree. Construction checks that the tag sits under a try,
 * error-block, finally or loop tag, and reads an optional code attribute as the error-code
 * expression, with "*" as the default. A caller stores an exception with setPendingException and
 * then calls execute, which runs the children only when catchError matches the exception's code.
 * catchError builds a description and a chained stack trace, fills a reusable error scope with
 * _description, _message, _code, _details and _stacktrace, and pushes that scope. cleanupError
 * pops and clears the scope once the children finish.
 */
package BelmeVan;

import java.util.Enumeration;

public class CatchTag implements TagProcessor
{
  static final TagNameSet TAG_NAMES = new TagNameSet("catch", "rsb:catch", "api:catch", "arc:catch");

  private ScriptElement tagNode;

  private String tagName = null;

  private TagExpression expression;

  private ScriptItem errorVariable;

  private String errorVariableName = null;

  private String errorCode;

  private ScriptException pendingException;

  private boolean matched = false;

  public CatchTag(ScriptElement node) throws TagException
  {

    tagNode = node;
    tagName = TAG_NAMES.nameOf(tagNode);
    matched = false;

    TagValidation.validateParent(tagNode.getParent());

    // The parent must be one of the four container tag kinds. Any other parent is rejected when
    // the tag is built, with a message naming the parent's local name.
    if (!TryTag.TAG_NAMES.contains(tagNode.getParent().getQualifiedName()) &&
      !ErrorBlockTag.TAG_NAMES.contains(tagNode.getParent().getQualifiedName()) &&
      !FinallyTag.TAG_NAMES.contains(tagNode.getParent().getQualifiedName()) &&
      !LoopTag.TAG_NAMES.contains(tagNode.getParent().getQualifiedName()))
    {
      throw new TagException(getTagName(),
                                       getTagName() +
                                       " is not allowed as a child of " +
                                       tagNode.getParent().getLocalName() + ".", tagNode);
    }

    // "*" applies when no code attribute is given. A code attribute replaces it, and any other
    // attribute raises an exception.
    expression = new TagExpression("*", tagNode);

    Enumeration attributes = tagNode.attributes.elements();
    while (attributes.hasMoreElements())
    {
      NamespacedAttribute attr = (NamespacedAttribute) attributes.nextElement();
      String key = attr.getName();
      String value = attr.getValue();
      if (key.equals("code"))
      {
        expression = new TagExpression(value, tagNode);
      }
      else
      {
        throw new TagException(getTagName(), "Unknown attribute " + key + ".",
                                         tagNode);
      }
     }
  }


  public boolean isMatched()
  {
    return matched;
  }

  @Override
  public void execute(ScriptContext context) throws ScriptException
  {
    context.markPosition(tagNode.ordinal);
    context.pushTag(this);

    Enumeration childNodes;

    try
    {

      // With no pending exception, no child runs and matched keeps its value. The finally block
      // still pops the tag.
      if (pendingException == null)
      {
        return;
      }
      matched = catchError(this, pendingException, context);

      if (matched)
      {
        try
        {
          childNodes = tagNode.getChildren().elements();
          while (childNodes.hasMoreElements())
          {
            ScriptElement childNode = (ScriptElement) childNodes.
              nextElement();
            TagProcessor processor = (TagProcessor) childNode
              .userData;
            if (processor != null)
              processor.execute(context);
          }

        }
        finally
        {
          // The finally block pops the error scope that catchError pushed, even when a child
          // throws, so the scope stack stays balanced.
          cleanupError(this, context);
        }
      }
    }
    catch (ScriptException ex)
    {
      // Failures from matching or from children are reported against this tag and then rethrown
      // unchanged.
      context.reportError(this, ex);
      throw ex;
    }
    finally
    {
      context.popTag(this);
    }
  }

  public static boolean catchError(CatchTag handler, ScriptException e,
                                            ScriptContext context) throws ScriptException
  {

    if (e == null)
    {
      return false;
    }

    // The code expression is evaluated on the first catch and cached in errorCode. A dynamic
    // expression is evaluated again on every catch.
    if (handler.expression.isDynamic()
      || handler.errorCode == null)
    {
      handler.errorCode = handler.expression.evaluate(context);
    }

    boolean tryMatched = ScriptHelper.matchesErrorCode(e.getCode(),
      handler.errorCode);

    //handle the top level exception
    if (tryMatched)
    {
      String trace = "";
      String description = e.getMessage();
      // When the exception has no message, the description falls back to its full stack trace.
      if (description == null)
      {
        description = ScriptHelper.stackTraceOf(e);
      }
      trace = ScriptHelper.stackTraceOf(e);

      // Walks the cause chain and appends each cause's message and stack trace under an
      // "InnerException:" line. For example, an exception with two nested causes yields three
      // stack traces in one string.
      Throwable cause = e;
      boolean hasInnerException = false;
      do
      {
        if (cause.getCause() != null)
        {
          cause = cause.getCause();
          hasInnerException = true;
          trace += System.getProperty("line.separator");
          trace += "InnerException: " + cause.getMessage() +
            System.getProperty("line.separator");
          trace += ScriptHelper.stackTraceOf(cause);
        }
        else
        {
          hasInnerException = false;
        }
      }
      while (hasInnerException);

      ScriptItem
        parentScope = context.getCurrentScope();

      // The scope is created once per handler under a unique name derived from "_error" and is
      // reused on later catches. Its five attributes are overwritten each time.
      if (handler.errorVariable == null || handler.errorVariableName == null)
      {

        handler.errorVariableName = context.uniqueName("_error");
        handler.errorVariable = context.createScope(handler.errorVariableName);
      }

      handler.errorVariable.setAttribute("_description",
                                                                    description);
      handler.errorVariable.setAttribute("_message",
                                                                    description);
      handler.errorVariable.setAttribute("_code",
                                                                    e.getCode());
      handler.errorVariable.setAttribute("_details",
                                                                    e.getDetails());
      handler.errorVariable.setAttribute("_stacktrace",
                                                                    trace);

      // The error scope is attached to the scope that is current at catch time and then pushed.
      // The push must be matched by the popScope in cleanupError.
      handler.errorVariable.setParent(parentScope);
      context.pushScope(handler.errorVariable);
      return true;
    }
    else
    {
      return false;
    }

  }

  public static void cleanupError(CatchTag handler, ScriptContext context) throws ScriptException
  {
    // Precondition: catchError returned true for this handler, so errorVariable exists and is the
    // scope on top.
    context.popScope();
    handler.errorVariable.setValue((String) null);
    handler.errorVariable.clear();

  }

  public void setPendingException(ScriptException ex)
  {
    // Clears the previous match result so the new exception is evaluated from scratch.
    matched = false;
    pendingException = ex;
  }

  public String getTagName()
  {
    return tagName;
  }

}
