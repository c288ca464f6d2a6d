/*
 * Translates FormCalc script text into JavaScript source text. An ANTLR lexer and parser build a
 * tree, and a visitor that returns strings walks it. Any rule without an override gives its
 * children's results joined together, and a token gives its own text, so source passes through
 * unchanged unless a method below rewrites it. The overrides rebuild if/else and loop syntax, map
 * operator words to JavaScript operators, and rename functions listed in JsXfa.formCalcFunc. They
 * also wrap operands, assignments and accessor paths in calls to fc2jsHelperFunc* and
 * resolveNodes, which the emitted script calls but this class does not define.
 */
package com.itextpdf.tool.xml.xtra.xfa.formcalc;

import com.itextpdf.tool.xml.xtra.xfa.js.JsXfa;

import java.util.List;

import org.antlr.v4.runtime.ANTLRInputStream;
import org.antlr.v4.runtime.CommonTokenStream;
import org.antlr.v4.runtime.misc.NotNull;
import org.antlr.v4.runtime.tree.ParseTree;
import org.antlr.v4.runtime.tree.TerminalNode;

/**
 * The visitor has no fields, so each result depends only on the subtree it visits; convert creates
 * a new instance for each script.
 */
public class FormCalc2JavaScriptConverter extends FormCalcBaseVisitor<String>  {

    @Override
    public String visitIfStatement(@NotNull FormCalcParser.IfStatementContext ctx) {
        // Emits "if", the condition, then each branch in order. Each else-if or else piece starts
        // by closing the previous block, so only the final brace is added here.
        String result = "if ";
        result += visit(ctx.parExpression());
        FormCalcParser.ThenStatementContext then = ctx.thenStatement();
        if (then != null) {
            result += visit(then);
        }
        for (FormCalcParser.ElseIfStatementContext elseIf: ctx.elseIfStatement()) {
            result += visit(elseIf);
        }
        FormCalcParser.ElseStatementContext elseSt = ctx.elseStatement();
        if (elseSt != null) {
            result += visit(elseSt);
        }
        // A newline is added only when the last branch did not end with one, so the closing brace
        // always sits on its own line.
        result += (!result.endsWith("\n") ? "\n" : "") + "}\n";
        return result;
    }

    @Override
    public String visitThenStatement(@NotNull FormCalcParser.ThenStatementContext ctx) {
        // The block opened here is left open; the next else-if, else, or visitIfStatement closes
        // it.
        String result = " {\n";
        for (FormCalcParser.StatementContext statement: ctx.statement()) {
            result += visit(statement);
        }
        return result;
    }

    @Override
    public String visitElseIfStatement(@NotNull FormCalcParser.ElseIfStatementContext ctx) {
        String result = "\n} else if ";
        result += visit(ctx.parExpression());
        FormCalcParser.ThenStatementContext then = ctx.thenStatement();
        if (then != null) {
            result += visit(then);
        }
        return result;
    }

    @Override
    public String visitElseStatement(@NotNull FormCalcParser.ElseStatementContext ctx) {
        String result = "\n} else {\n";
        for (FormCalcParser.StatementContext statement: ctx.statement()) {
            result += visit(statement);
        }
        return result;
    }

    @Override
    public String visitForUpToStatement(@NotNull FormCalcParser.ForUpToStatementContext ctx) {
        String result = "for (";
        // A declared loop variable comes from visiting variableAssign. An existing accessor
        // instead gets its start value wrapped in fc2jsHelperFuncValueOf.
        if (ctx.variableAssign() != null) {
            result += visit(ctx.variableAssign());
        } else if (ctx.assign() != null && ctx.assign().accessor() != null) {
            result += visitAccessor(ctx.assign().accessor());
            result += " = ";
            result += "fc2jsHelperFuncValueOf(" + visitExpression(ctx.assign().expression()) + ")";
        }
        result += ";";
        // The loop variable's name is the raw source text of the first declarator id or of the
        // accessor, reused in the condition and the update.
        String varName = null;
        if (ctx.variableAssign() != null) {
            FormCalcParser.PrimaryContext primaryContext = ctx.variableAssign().variableDeclarator().variableDeclaratorId(0).primary();
            if (primaryContext != null) {
                varName = primaryContext.getText();
            }
        } else if (ctx.assign() != null) {
            varName = ctx.assign().accessor().getText();
        }
        List<FormCalcParser.ExpressionContext> expressions = ctx.expression();
        // The end value is included. With no step expression, the step is 1.
        result += " " + varName + " <= " + visit(expressions.get(0));
        result += ";";
        // Example: for end 10 and step 2, the header continues " i <= 10;i = i + 2) {".
        if (expressions.size() > 1) {
            result += varName + " = " + varName + " + " + visit(expressions.get(1));
        } else {
            result += varName + " = " + varName + " + 1";
        }
        result += ") {\n";
        // The loop body is a single statement child, emitted only when present.
        if (ctx.statement() != null) {
            result+= visit(ctx.statement());
        }
        result += "}\n";
        return result;
    }

    @Override
    public String visitForDownToStatement(@NotNull FormCalcParser.ForDownToStatementContext ctx) {
        // Mirrors the up-to loop with ">=" and subtraction.
        String result = "for (";
        if (ctx.variableAssign() != null) {
            result += visit(ctx.variableAssign());
        } else if (ctx.assign() != null && ctx.assign().accessor() != null) {
            result += visitAccessor(ctx.assign().accessor());
            result += " = ";
            result += "fc2jsHelperFuncValueOf(" + visitExpression(ctx.assign().expression()) + ")";
        }
        result += ";";
        String varName = null;
        if (ctx.variableAssign() != null) {
            FormCalcParser.PrimaryContext primaryContext = ctx.variableAssign().variableDeclarator().variableDeclaratorId(0).primary();
            if (primaryContext != null) {
                varName = primaryContext.getText();
            }
        } else if (ctx.assign() != null) {
            varName = ctx.assign().accessor().getText();
        }
        List<FormCalcParser.ExpressionContext> expressions = ctx.expression();
        // Counts down to the end value included. The default step is 1.
        result += " " + varName + " >= " + visit(expressions.get(0));
        result += ";";
        // The step is subtracted, so "step 2" becomes "i = i - 2".
        if (expressions.size() > 1) {
            result += varName + " = " + varName + " - " + visit(expressions.get(1));
        } else {
            result += varName + " = " + varName + " - 1";
        }
        result += ") {\n";
        if (ctx.statement() != null) {
            result+= visit(ctx.statement());
        }
        result += "}\n";
        return result;
    }

    @Override
    public String visitWhileStatement(@NotNull FormCalcParser.WhileStatementContext ctx) {
        // The condition text from parExpression is used as it stands, and the body is a single
        // statement.
        return "while " + visit(ctx.parExpression()) + " {\n" + visit(ctx.statement()) + "}\n";
    }

    @Override
    public String visitStatementExpression(@NotNull FormCalcParser.StatementExpressionContext ctx) {
        // Every expression statement ends with ";\n". The trailing newline is what the check in
        // visitIfStatement looks for.
        return super.visitStatementExpression(ctx) + ";\n";
    }

    @Override
    public String visitExpression(@NotNull FormCalcParser.ExpressionContext ctx) {
        // Both operands go through fc2jsHelperFuncNumericValueOf before the operator, so "a + 1"
        // becomes "fc2jsHelperFuncNumericValueOf(a) + fc2jsHelperFuncNumericValueOf(1)".
        if (ctx.numericOperators() != null) {
            return "fc2jsHelperFuncNumericValueOf(" + visit(ctx.expression().get(0)) + ") " + visit(ctx.numericOperators()) + " fc2jsHelperFuncNumericValueOf(" + visit(ctx.expression().get(1)) + ")";
        }

        return super.visitExpression(ctx);
    }

    @Override
    public String visitWildcardExpression(@NotNull FormCalcParser.WildcardExpressionContext ctx) {
        // The wildcard path becomes a JavaScript string expression from wrapAccessor, which
        // resolveNodes receives.
        return "resolveNodes(" + wrapAccessor(super.visitWildcardExpression(ctx)) + ")";
    }

    @Override
    public String visitVariableDeclarator(@NotNull FormCalcParser.VariableDeclaratorContext ctx) {
        // The first id gets "var " and each later one gets ", ", giving "var a, b".
        String result = "";
        String prefix = "var ";
        for (FormCalcParser.VariableDeclaratorIdContext variableDeclaratorIdContext: ctx.variableDeclaratorId()) {
            result += prefix + visit(variableDeclaratorIdContext.primary());
            prefix = ", ";
        }
        return result;
    }

    @Override
    public String visitVariableInitializer(@NotNull FormCalcParser.VariableInitializerContext ctx) {
        if (ctx.expression() != null) {
            // An expression initializer is wrapped in fc2jsHelperFuncValueOf; any other
            // initializer form uses the default joining.
            return "fc2jsHelperFuncValueOf(" + visit(ctx.expression()) + ")";
        }

        return super.visitVariableInitializer(ctx);
    }

    @Override
    public String visitFuncCallExpression(@NotNull FormCalcParser.FuncCallExpressionContext ctx) {
        // Isolates the bare function name between the last '.' before the first '(' and that '('.
        // For "a.b.Sum(x, y)", '(' is at 7 and '.' is at 3, so the name is "Sum".
        String funcCallExp = super.visitFuncCallExpression(ctx);
        int startIndex;
        int endIndex = funcCallExp.indexOf("(");
        startIndex = funcCallExp.lastIndexOf('.', endIndex);
        if (startIndex == -1) {
            startIndex = 0;
        } else {
            ++startIndex;
        }

        String funcName = funcCallExp.substring(startIndex, endIndex);
        // Lowercasing makes the lookup in formCalcFunc case-insensitive.
        funcName = funcName.toLowerCase();

        if (JsXfa.formCalcFunc.containsKey(funcName)) {
            String mappedFunctionName = JsXfa.formCalcFunc.get(funcName);
            // The qualifier before the name and the argument text are kept, and only the name is
            // replaced. For exists, the argument text is first turned into a quoted path by
            // wrapAccessor.
            if ("exists".equals(funcName)) {
                return funcCallExp.substring(0, startIndex) + mappedFunctionName + "(" + wrapAccessor(funcCallExp.substring(endIndex + 1, funcCallExp.length() - 1)) + ")";
            } else {
                return funcCallExp.substring(0, startIndex) + mappedFunctionName + "(" + funcCallExp.substring(endIndex + 1, funcCallExp.length() - 1) + ")";
            }
        } else {
            // Functions not found in the map are emitted unchanged.
            return funcCallExp;
        }
    }


    @Override
    public String visitParExpression(@NotNull FormCalcParser.ParExpressionContext ctx) {
        return super.visitParExpression(ctx);
    }

    @Override
    public String visitTerminal(@NotNull TerminalNode node) {
        // Returning token text lets rules without an override rebuild their source.
        return node.getText();
    }

    @Override
    protected String aggregateResult(String aggregate, String nextResult) {
        // The default result is null, so the first child's text replaces it and later children are
        // appended with no separator.
        return aggregate != null ? aggregate + nextResult : nextResult;
    }

    @Override
    public String visitOrOperators(@NotNull FormCalcParser.OrOperatorsContext ctx) {
        return "||";
    }

    @Override
    public String visitAndOperators(@NotNull FormCalcParser.AndOperatorsContext ctx) {
        return "&&";
    }

    @Override
    public String visitEqualityOperators(@NotNull FormCalcParser.EqualityOperatorsContext ctx) {
        String result = super.visitEqualityOperators(ctx);
        // Keyword forms map to symbols: "<>" and "ne" become "!=", and "eq" becomes "==".
        return result.replace("<>", "!=").replace("ne", "!=").replace("eq", "==");
    }

    @Override
    public String visitRelationalOperators(@NotNull FormCalcParser.RelationalOperatorsContext ctx) {
        String result = super.visitRelationalOperators(ctx);
        // "le", "ge", "lt" and "gt" become "<=", ">=", "<" and ">".
        return result.replace("le", "<=").replace("ge", ">=").replace("lt", "<").replace("gt", ">");
    }

    @Override
    public String visitAssign(@NotNull FormCalcParser.AssignContext ctx) {
        // The target is either an accessor or a function call expression, both taken as emitted
        // text.
        String left = null;
        if (ctx.accessor() != null) {
            left = visit(ctx.accessor());
        } else {
            left = visit(ctx.funcCallExpression());
        }
        String right = visit(ctx.expression());

        // A "this" target is written as "$".
        if ("this".equals(left)) {
            left = "$";
        }

        // The temp name has a random suffix from 0 to 100000. For "x = 5" the output is "var T =
        // typeof(x) == "undefined" ? null : x; fc2jsHelperFuncIsRef(T) ? T.rawValue =
        // fc2jsHelperFuncValueOf(5) : x = fc2jsHelperFuncValueOf(5)". Using typeof means an
        // undeclared x yields null instead of throwing. There is no trailing semicolon;
        // visitStatementExpression adds it.
        String tempVarName = "fc2jsTempVar" + Math.round(Math.random() * 100000);
        return String.format("var %s = typeof(%s) == \"undefined\" ? null : %s; ", tempVarName, left, left) +
                String.format("fc2jsHelperFuncIsRef(%s) ? %s.rawValue = fc2jsHelperFuncValueOf(%s) : %s = fc2jsHelperFuncValueOf(%s)", tempVarName, tempVarName, right, left, right);
    }

    @Override
    public String visitNullEqualityExpression(@NotNull FormCalcParser.NullEqualityExpressionContext ctx) {
        String value = ctx.accessor() != null ? visit(ctx.accessor()) : visit(ctx.funcCallExpression());
        // "x eq null" becomes "fc2jsHelperFuncValueOf(x) == null".
        return "fc2jsHelperFuncValueOf(" + value + ") " + visit(ctx.equalityOperators()) + " null";
    }

    /**
     * Input that already starts with a quote is returned unchanged. Otherwise the text is split on
     * '[', ']' and '|', and pieces alternate between name and index. Names stay inside the string
     * literal. Indexes are spliced in as concatenated expressions, except "*", which stays
     * literal. Example: "a[i].b" becomes "a[" + i + "].b", and "a[*]" stays "a[*]".
     */
    public static String wrapAccessor(String accessor) {
        if (!accessor.startsWith("\"")) {
            String[] accessorItemsOrIndexes = accessor.split("[\\[|\\]]");
            boolean isIndex = false;
            String wrappedAccessor = "\"";
            for (String accessorItemOrIndex: accessorItemsOrIndexes) {
                if (isIndex) {
                    if ("*".equals(accessorItemOrIndex)) {
                        wrappedAccessor += "[*]";
                    } else {
                        wrappedAccessor += "[\" + " + accessorItemOrIndex + " + \"]";
                    }
                    isIndex = false;
                } else {
                    wrappedAccessor += accessorItemOrIndex;
                    isIndex = true;
                }
            }
            wrappedAccessor += "\"";
            return wrappedAccessor;
        }
        return accessor;
    }

    public static String convert(String formCalcScript) {
        // Parsing starts at the compilationUnit rule with no custom error listener, so ANTLR's
        // default error reporting and recovery apply.
        FormCalcLexer lexer = new FormCalcLexer(new ANTLRInputStream(formCalcScript));
        CommonTokenStream tokens = new CommonTokenStream(lexer);
        FormCalcParser parser = new FormCalcParser(tokens);
        ParseTree tree = parser.compilationUnit(); // parse

        FormCalc2JavaScriptConverter converter = new FormCalc2JavaScriptConverter();
        return converter.visit(tree);
    }
}
