/*
 * FormCalc, the XFA form calculation language, as read by FormCalc2JavaScriptConverter. The
 * converter emits every token's text and joins child results with no separator, so each rule it
 * does not override must already read as JavaScript: keywords that JavaScript lacks belong to the
 * rules that the converter rewrites (if, for, while, var and the operators).
 */
grammar FormCalc;

options {
    contextSuperClass = FormCalcParser.VisitableContext;
}

@parser::header {
import java.lang.reflect.InvocationTargetException;
}

@parser::members {
    /**
     * Base of all rule contexts. The parser is generated without a visitor, because
     * FormCalcVisitor and FormCalcBaseVisitor are kept as sources, so this accept hands each
     * context to the FormCalcVisitor method named after its rule, as a generated one would.
     */
    public static class VisitableContext extends ParserRuleContext {

        public VisitableContext(ParserRuleContext parent, int invokingState) {
            super(parent, invokingState);
        }

        @Override
        @SuppressWarnings("unchecked")
        public <T> T accept(ParseTreeVisitor<? extends T> visitor) {
            if (!(visitor instanceof FormCalcVisitor)) {
                return visitor.visitChildren(this);
            }
            String rule = ruleNames[getRuleIndex()];
            try {
                return (T) FormCalcVisitor.class.getMethod("visit" + Character.toUpperCase(rule.charAt(0))
                        + rule.substring(1), getClass()).invoke(visitor, this);
            } catch (InvocationTargetException e) {
                if (e.getCause() instanceof RuntimeException) {
                    throw (RuntimeException) e.getCause();
                }
                throw new IllegalStateException(e.getCause());
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}

// The end of input is checked by a predicate rather than matched as EOF, which the converter would
// copy into the JavaScript as the text "<EOF>".
compilationUnit
    :   methodBody {_input.LA(1) == EOF}?<fail={"extraneous input " + getTokenErrorDisplay(_input.LT(1))}>
    ;

methodBody
    :   block?
    ;

// One or more expressions in a row. A loop body is a single statement, so it holds them all.
statement
    :   block
    ;

block
    :   blockStatement+
    ;

blockStatement
    :   ifStatement
    |   whileStatement
    |   forUpToStatement
    |   forDownToStatement
    |   statementExpression
    ;

statementExpression
    :   variableAssign
    |   assign
    |   expression
    |   'break'
    |   'continue'
    ;

ifStatement
    :   'if' parExpression thenStatement elseIfStatement* elseStatement? 'endif'
    ;

thenStatement
    :   'then' statement*
    ;

elseIfStatement
    :   'elseif' parExpression thenStatement
    ;

elseStatement
    :   'else' statement*
    ;

whileStatement
    :   'while' parExpression 'do' statement 'endwhile'
    ;

forUpToStatement
    :   'for' (variableAssign | assign) 'upto' expression ('step' expression)? 'do' statement? 'endfor'
    ;

forDownToStatement
    :   'for' (variableAssign | assign) 'downto' expression ('step' expression)? 'do' statement? 'endfor'
    ;

variableAssign
    :   variableDeclarator ('=' variableInitializer)?
    ;

variableDeclarator
    :   variableModifier variableDeclaratorId (',' variableDeclaratorId)*
    ;

variableModifier
    :   'var'
    ;

variableDeclaratorId
    :   primary
    ;

variableInitializer
    :   expression
    ;

assign
    :   (accessor | funcCallExpression) '=' expression
    ;

parExpression
    :   '(' expression ')'
    ;

// Earlier alternatives bind tighter. The two arithmetic alternatives share numericOperators, so
// a predicate on the operator token keeps * and / above + and -.
expression
    :   parExpression
    |   nullEqualityExpression
    |   wildcardExpression
    |   funcCallExpression
    |   accessor
    |   literal
    |   ('-' | '+') expression
    |   expression {_input.LA(1) == MUL || _input.LA(1) == DIV}? numericOperators expression
    |   expression {_input.LA(1) == PLUS || _input.LA(1) == MINUS}? numericOperators expression
    |   expression relationalOperators expression
    |   expression equalityOperators expression
    |   expression andOperators expression
    |   expression orOperators expression
    ;

nullEqualityExpression
    :   (accessor | funcCallExpression) equalityOperators 'null'
    ;

// A path with [*], such as a[*].b or a[*].b[*].c; the converter hands the whole path to
// resolveNodes as one string.
wildcardExpression
    :   accessor '[' '*' ']' ('.' accessor '[' '*' ']')* ('.' accessor)?
    ;

// A call, such as Sum(a, b) or xfa.resolveNode("a").rawValue.
funcCallExpression
    :   accessor arguments ('.' accessor arguments)* ('.' accessor)?
    ;

arguments
    :   '(' expressionList? ')'
    ;

expressionList
    :   expression (',' expression)*
    ;

accessor
    :   primary ('[' expression ']')? ('.' primary ('[' expression ']')?)*
    ;

primary
    :   IDENTIFIER
    ;

literal
    :   integerLiteral
    |   FLOAT
    |   STRING
    |   'null'
    ;

integerLiteral
    :   INTEGER
    ;

numericOperators
    :   MUL | DIV | PLUS | MINUS
    ;

relationalOperators
    :   '<' | '>' | '<=' | '>=' | 'lt' | 'gt' | 'le' | 'ge'
    ;

equalityOperators
    :   '==' | '<>' | 'eq' | 'ne'
    ;

andOperators
    :   '&' | 'and'
    ;

orOperators
    :   '|' | 'or'
    ;

// FormCalc has no types, arrays or boolean literals. These rules are not reached from
// compilationUnit and stay only because the listener and visitor declare them.
booleanLiteral
    :
    ;

type
    :
    ;

primitiveType
    :
    ;

qualifiedName
    :
    ;

qualifiedNameList
    :
    ;

arrayInitializer
    :
    ;

MUL : '*' ;
DIV : '/' ;
PLUS : '+' ;
MINUS : '-' ;

INTEGER
    :   [0-9]+
    ;

FLOAT
    :   [0-9]* '.' [0-9]+ EXPONENT?
    |   [0-9]+ EXPONENT
    ;

fragment EXPONENT
    :   [eE] [+-]? [0-9]+
    ;

// A quote inside a string is written twice; JavaScript wants it escaped instead.
STRING
    :   '"' (~'"' | '""')* '"'
        {setText("\"" + getText().substring(1, getText().length() - 1).replace("\"\"", "\\\"") + "\"");}
    ;

IDENTIFIER
    :   [a-zA-Z_$\u0080-\uFFFE] [a-zA-Z0-9_$\u0080-\uFFFE]*
    ;

LINE_COMMENT
    :   ('//' | ';') ~[\r\n]* -> skip
    ;

WS
    :   [ \t\r\n\f]+ -> skip
    ;
