package com.itextpdf.tool.xml.xtra.xfa.formcalc;

import org.antlr.v4.runtime.misc.NotNull;
import org.antlr.v4.runtime.tree.ParseTreeListener;

/**
 * This interface defines a complete listener for a parse tree produced by
 * {@link FormCalcParser}.
 */
public interface FormCalcListener extends ParseTreeListener {
	/**
	 * Enter a parse tree produced by {@link FormCalcParser#expression}.
	 * @param ctx the parse tree
	 */
	void enterExpression(@NotNull FormCalcParser.ExpressionContext ctx);
	/**
	 * Exit a parse tree produced by {@link FormCalcParser#expression}.
	 * @param ctx the parse tree
	 */
	void exitExpression(@NotNull FormCalcParser.ExpressionContext ctx);
	/**
	 * Enter a parse tree produced by {@link FormCalcParser#variableDeclarator}.
	 * @param ctx the parse tree
	 */
	void enterVariableDeclarator(@NotNull FormCalcParser.VariableDeclaratorContext ctx);
	/**
	 * Exit a parse tree produced by {@link FormCalcParser#variableDeclarator}.
	 * @param ctx the parse tree
	 */
	void exitVariableDeclarator(@NotNull FormCalcParser.VariableDeclaratorContext ctx);
	/**
	 * Enter a parse tree produced by {@link FormCalcParser#variableDeclaratorId}.
	 * @param ctx the parse tree
	 */
	void enterVariableDeclaratorId(@NotNull FormCalcParser.VariableDeclaratorIdContext ctx);
	/**
	 * Exit a parse tree produced by {@link FormCalcParser#variableDeclaratorId}.
	 * @param ctx the parse tree
	 */
	void exitVariableDeclaratorId(@NotNull FormCalcParser.VariableDeclaratorIdContext ctx);
	/**
	 * Enter a parse tree produced by {@link FormCalcParser#assign}.
	 * @param ctx the parse tree
	 */
	void enterAssign(@NotNull FormCalcParser.AssignContext ctx);
	/**
	 * Exit a parse tree produced by {@link FormCalcParser#assign}.
	 * @param ctx the parse tree
	 */
	void exitAssign(@NotNull FormCalcParser.AssignContext ctx);
	/**
	 * Enter a parse tree produced by {@link FormCalcParser#forDownToStatement}.
	 * @param ctx the parse tree
	 */
	void enterForDownToStatement(@NotNull FormCalcParser.ForDownToStatementContext ctx);
	/**
	 * Exit a parse tree produced by {@link FormCalcParser#forDownToStatement}.
	 * @param ctx the parse tree
	 */
	void exitForDownToStatement(@NotNull FormCalcParser.ForDownToStatementContext ctx);
	/**
	 * Enter a parse tree produced by {@link FormCalcParser#compilationUnit}.
	 * @param ctx the parse tree
	 */
	void enterCompilationUnit(@NotNull FormCalcParser.CompilationUnitContext ctx);
	/**
	 * Exit a parse tree produced by {@link FormCalcParser#compilationUnit}.
	 * @param ctx the parse tree
	 */
	void exitCompilationUnit(@NotNull FormCalcParser.CompilationUnitContext ctx);
	/**
	 * Enter a parse tree produced by {@link FormCalcParser#expressionList}.
	 * @param ctx the parse tree
	 */
	void enterExpressionList(@NotNull FormCalcParser.ExpressionListContext ctx);
	/**
	 * Exit a parse tree produced by {@link FormCalcParser#expressionList}.
	 * @param ctx the parse tree
	 */
	void exitExpressionList(@NotNull FormCalcParser.ExpressionListContext ctx);
	/**
	 * Enter a parse tree produced by {@link FormCalcParser#relationalOperators}.
	 * @param ctx the parse tree
	 */
	void enterRelationalOperators(@NotNull FormCalcParser.RelationalOperatorsContext ctx);
	/**
	 * Exit a parse tree produced by {@link FormCalcParser#relationalOperators}.
	 * @param ctx the parse tree
	 */
	void exitRelationalOperators(@NotNull FormCalcParser.RelationalOperatorsContext ctx);
	/**
	 * Enter a parse tree produced by {@link FormCalcParser#statementExpression}.
	 * @param ctx the parse tree
	 */
	void enterStatementExpression(@NotNull FormCalcParser.StatementExpressionContext ctx);
	/**
	 * Exit a parse tree produced by {@link FormCalcParser#statementExpression}.
	 * @param ctx the parse tree
	 */
	void exitStatementExpression(@NotNull FormCalcParser.StatementExpressionContext ctx);
	/**
	 * Enter a parse tree produced by {@link FormCalcParser#forUpToStatement}.
	 * @param ctx the parse tree
	 */
	void enterForUpToStatement(@NotNull FormCalcParser.ForUpToStatementContext ctx);
	/**
	 * Exit a parse tree produced by {@link FormCalcParser#forUpToStatement}.
	 * @param ctx the parse tree
	 */
	void exitForUpToStatement(@NotNull FormCalcParser.ForUpToStatementContext ctx);
	/**
	 * Enter a parse tree produced by {@link FormCalcParser#variableInitializer}.
	 * @param ctx the parse tree
	 */
	void enterVariableInitializer(@NotNull FormCalcParser.VariableInitializerContext ctx);
	/**
	 * Exit a parse tree produced by {@link FormCalcParser#variableInitializer}.
	 * @param ctx the parse tree
	 */
	void exitVariableInitializer(@NotNull FormCalcParser.VariableInitializerContext ctx);
	/**
	 * Enter a parse tree produced by {@link FormCalcParser#block}.
	 * @param ctx the parse tree
	 */
	void enterBlock(@NotNull FormCalcParser.BlockContext ctx);
	/**
	 * Exit a parse tree produced by {@link FormCalcParser#block}.
	 * @param ctx the parse tree
	 */
	void exitBlock(@NotNull FormCalcParser.BlockContext ctx);
	/**
	 * Enter a parse tree produced by {@link FormCalcParser#blockStatement}.
	 * @param ctx the parse tree
	 */
	void enterBlockStatement(@NotNull FormCalcParser.BlockStatementContext ctx);
	/**
	 * Exit a parse tree produced by {@link FormCalcParser#blockStatement}.
	 * @param ctx the parse tree
	 */
	void exitBlockStatement(@NotNull FormCalcParser.BlockStatementContext ctx);
	/**
	 * Enter a parse tree produced by {@link FormCalcParser#elseStatement}.
	 * @param ctx the parse tree
	 */
	void enterElseStatement(@NotNull FormCalcParser.ElseStatementContext ctx);
	/**
	 * Exit a parse tree produced by {@link FormCalcParser#elseStatement}.
	 * @param ctx the parse tree
	 */
	void exitElseStatement(@NotNull FormCalcParser.ElseStatementContext ctx);
	/**
	 * Enter a parse tree produced by {@link FormCalcParser#type}.
	 * @param ctx the parse tree
	 */
	void enterType(@NotNull FormCalcParser.TypeContext ctx);
	/**
	 * Exit a parse tree produced by {@link FormCalcParser#type}.
	 * @param ctx the parse tree
	 */
	void exitType(@NotNull FormCalcParser.TypeContext ctx);
	/**
	 * Enter a parse tree produced by {@link FormCalcParser#elseIfStatement}.
	 * @param ctx the parse tree
	 */
	void enterElseIfStatement(@NotNull FormCalcParser.ElseIfStatementContext ctx);
	/**
	 * Exit a parse tree produced by {@link FormCalcParser#elseIfStatement}.
	 * @param ctx the parse tree
	 */
	void exitElseIfStatement(@NotNull FormCalcParser.ElseIfStatementContext ctx);
	/**
	 * Enter a parse tree produced by {@link FormCalcParser#wildcardExpression}.
	 * @param ctx the parse tree
	 */
	void enterWildcardExpression(@NotNull FormCalcParser.WildcardExpressionContext ctx);
	/**
	 * Exit a parse tree produced by {@link FormCalcParser#wildcardExpression}.
	 * @param ctx the parse tree
	 */
	void exitWildcardExpression(@NotNull FormCalcParser.WildcardExpressionContext ctx);
	/**
	 * Enter a parse tree produced by {@link FormCalcParser#integerLiteral}.
	 * @param ctx the parse tree
	 */
	void enterIntegerLiteral(@NotNull FormCalcParser.IntegerLiteralContext ctx);
	/**
	 * Exit a parse tree produced by {@link FormCalcParser#integerLiteral}.
	 * @param ctx the parse tree
	 */
	void exitIntegerLiteral(@NotNull FormCalcParser.IntegerLiteralContext ctx);
	/**
	 * Enter a parse tree produced by {@link FormCalcParser#qualifiedNameList}.
	 * @param ctx the parse tree
	 */
	void enterQualifiedNameList(@NotNull FormCalcParser.QualifiedNameListContext ctx);
	/**
	 * Exit a parse tree produced by {@link FormCalcParser#qualifiedNameList}.
	 * @param ctx the parse tree
	 */
	void exitQualifiedNameList(@NotNull FormCalcParser.QualifiedNameListContext ctx);
	/**
	 * Enter a parse tree produced by {@link FormCalcParser#primary}.
	 * @param ctx the parse tree
	 */
	void enterPrimary(@NotNull FormCalcParser.PrimaryContext ctx);
	/**
	 * Exit a parse tree produced by {@link FormCalcParser#primary}.
	 * @param ctx the parse tree
	 */
	void exitPrimary(@NotNull FormCalcParser.PrimaryContext ctx);
	/**
	 * Enter a parse tree produced by {@link FormCalcParser#nullEqualityExpression}.
	 * @param ctx the parse tree
	 */
	void enterNullEqualityExpression(@NotNull FormCalcParser.NullEqualityExpressionContext ctx);
	/**
	 * Exit a parse tree produced by {@link FormCalcParser#nullEqualityExpression}.
	 * @param ctx the parse tree
	 */
	void exitNullEqualityExpression(@NotNull FormCalcParser.NullEqualityExpressionContext ctx);
	/**
	 * Enter a parse tree produced by {@link FormCalcParser#variableModifier}.
	 * @param ctx the parse tree
	 */
	void enterVariableModifier(@NotNull FormCalcParser.VariableModifierContext ctx);
	/**
	 * Exit a parse tree produced by {@link FormCalcParser#variableModifier}.
	 * @param ctx the parse tree
	 */
	void exitVariableModifier(@NotNull FormCalcParser.VariableModifierContext ctx);
	/**
	 * Enter a parse tree produced by {@link FormCalcParser#parExpression}.
	 * @param ctx the parse tree
	 */
	void enterParExpression(@NotNull FormCalcParser.ParExpressionContext ctx);
	/**
	 * Exit a parse tree produced by {@link FormCalcParser#parExpression}.
	 * @param ctx the parse tree
	 */
	void exitParExpression(@NotNull FormCalcParser.ParExpressionContext ctx);
	/**
	 * Enter a parse tree produced by {@link FormCalcParser#equalityOperators}.
	 * @param ctx the parse tree
	 */
	void enterEqualityOperators(@NotNull FormCalcParser.EqualityOperatorsContext ctx);
	/**
	 * Exit a parse tree produced by {@link FormCalcParser#equalityOperators}.
	 * @param ctx the parse tree
	 */
	void exitEqualityOperators(@NotNull FormCalcParser.EqualityOperatorsContext ctx);
	/**
	 * Enter a parse tree produced by {@link FormCalcParser#qualifiedName}.
	 * @param ctx the parse tree
	 */
	void enterQualifiedName(@NotNull FormCalcParser.QualifiedNameContext ctx);
	/**
	 * Exit a parse tree produced by {@link FormCalcParser#qualifiedName}.
	 * @param ctx the parse tree
	 */
	void exitQualifiedName(@NotNull FormCalcParser.QualifiedNameContext ctx);
	/**
	 * Enter a parse tree produced by {@link FormCalcParser#booleanLiteral}.
	 * @param ctx the parse tree
	 */
	void enterBooleanLiteral(@NotNull FormCalcParser.BooleanLiteralContext ctx);
	/**
	 * Exit a parse tree produced by {@link FormCalcParser#booleanLiteral}.
	 * @param ctx the parse tree
	 */
	void exitBooleanLiteral(@NotNull FormCalcParser.BooleanLiteralContext ctx);
	/**
	 * Enter a parse tree produced by {@link FormCalcParser#ifStatement}.
	 * @param ctx the parse tree
	 */
	void enterIfStatement(@NotNull FormCalcParser.IfStatementContext ctx);
	/**
	 * Exit a parse tree produced by {@link FormCalcParser#ifStatement}.
	 * @param ctx the parse tree
	 */
	void exitIfStatement(@NotNull FormCalcParser.IfStatementContext ctx);
	/**
	 * Enter a parse tree produced by {@link FormCalcParser#andOperators}.
	 * @param ctx the parse tree
	 */
	void enterAndOperators(@NotNull FormCalcParser.AndOperatorsContext ctx);
	/**
	 * Exit a parse tree produced by {@link FormCalcParser#andOperators}.
	 * @param ctx the parse tree
	 */
	void exitAndOperators(@NotNull FormCalcParser.AndOperatorsContext ctx);
	/**
	 * Enter a parse tree produced by {@link FormCalcParser#statement}.
	 * @param ctx the parse tree
	 */
	void enterStatement(@NotNull FormCalcParser.StatementContext ctx);
	/**
	 * Exit a parse tree produced by {@link FormCalcParser#statement}.
	 * @param ctx the parse tree
	 */
	void exitStatement(@NotNull FormCalcParser.StatementContext ctx);
	/**
	 * Enter a parse tree produced by {@link FormCalcParser#variableAssign}.
	 * @param ctx the parse tree
	 */
	void enterVariableAssign(@NotNull FormCalcParser.VariableAssignContext ctx);
	/**
	 * Exit a parse tree produced by {@link FormCalcParser#variableAssign}.
	 * @param ctx the parse tree
	 */
	void exitVariableAssign(@NotNull FormCalcParser.VariableAssignContext ctx);
	/**
	 * Enter a parse tree produced by {@link FormCalcParser#arguments}.
	 * @param ctx the parse tree
	 */
	void enterArguments(@NotNull FormCalcParser.ArgumentsContext ctx);
	/**
	 * Exit a parse tree produced by {@link FormCalcParser#arguments}.
	 * @param ctx the parse tree
	 */
	void exitArguments(@NotNull FormCalcParser.ArgumentsContext ctx);
	/**
	 * Enter a parse tree produced by {@link FormCalcParser#methodBody}.
	 * @param ctx the parse tree
	 */
	void enterMethodBody(@NotNull FormCalcParser.MethodBodyContext ctx);
	/**
	 * Exit a parse tree produced by {@link FormCalcParser#methodBody}.
	 * @param ctx the parse tree
	 */
	void exitMethodBody(@NotNull FormCalcParser.MethodBodyContext ctx);
	/**
	 * Enter a parse tree produced by {@link FormCalcParser#numericOperators}.
	 * @param ctx the parse tree
	 */
	void enterNumericOperators(@NotNull FormCalcParser.NumericOperatorsContext ctx);
	/**
	 * Exit a parse tree produced by {@link FormCalcParser#numericOperators}.
	 * @param ctx the parse tree
	 */
	void exitNumericOperators(@NotNull FormCalcParser.NumericOperatorsContext ctx);
	/**
	 * Enter a parse tree produced by {@link FormCalcParser#arrayInitializer}.
	 * @param ctx the parse tree
	 */
	void enterArrayInitializer(@NotNull FormCalcParser.ArrayInitializerContext ctx);
	/**
	 * Exit a parse tree produced by {@link FormCalcParser#arrayInitializer}.
	 * @param ctx the parse tree
	 */
	void exitArrayInitializer(@NotNull FormCalcParser.ArrayInitializerContext ctx);
	/**
	 * Enter a parse tree produced by {@link FormCalcParser#whileStatement}.
	 * @param ctx the parse tree
	 */
	void enterWhileStatement(@NotNull FormCalcParser.WhileStatementContext ctx);
	/**
	 * Exit a parse tree produced by {@link FormCalcParser#whileStatement}.
	 * @param ctx the parse tree
	 */
	void exitWhileStatement(@NotNull FormCalcParser.WhileStatementContext ctx);
	/**
	 * Enter a parse tree produced by {@link FormCalcParser#orOperators}.
	 * @param ctx the parse tree
	 */
	void enterOrOperators(@NotNull FormCalcParser.OrOperatorsContext ctx);
	/**
	 * Exit a parse tree produced by {@link FormCalcParser#orOperators}.
	 * @param ctx the parse tree
	 */
	void exitOrOperators(@NotNull FormCalcParser.OrOperatorsContext ctx);
	/**
	 * Enter a parse tree produced by {@link FormCalcParser#accessor}.
	 * @param ctx the parse tree
	 */
	void enterAccessor(@NotNull FormCalcParser.AccessorContext ctx);
	/**
	 * Exit a parse tree produced by {@link FormCalcParser#accessor}.
	 * @param ctx the parse tree
	 */
	void exitAccessor(@NotNull FormCalcParser.AccessorContext ctx);
	/**
	 * Enter a parse tree produced by {@link FormCalcParser#primitiveType}.
	 * @param ctx the parse tree
	 */
	void enterPrimitiveType(@NotNull FormCalcParser.PrimitiveTypeContext ctx);
	/**
	 * Exit a parse tree produced by {@link FormCalcParser#primitiveType}.
	 * @param ctx the parse tree
	 */
	void exitPrimitiveType(@NotNull FormCalcParser.PrimitiveTypeContext ctx);
	/**
	 * Enter a parse tree produced by {@link FormCalcParser#funcCallExpression}.
	 * @param ctx the parse tree
	 */
	void enterFuncCallExpression(@NotNull FormCalcParser.FuncCallExpressionContext ctx);
	/**
	 * Exit a parse tree produced by {@link FormCalcParser#funcCallExpression}.
	 * @param ctx the parse tree
	 */
	void exitFuncCallExpression(@NotNull FormCalcParser.FuncCallExpressionContext ctx);
	/**
	 * Enter a parse tree produced by {@link FormCalcParser#thenStatement}.
	 * @param ctx the parse tree
	 */
	void enterThenStatement(@NotNull FormCalcParser.ThenStatementContext ctx);
	/**
	 * Exit a parse tree produced by {@link FormCalcParser#thenStatement}.
	 * @param ctx the parse tree
	 */
	void exitThenStatement(@NotNull FormCalcParser.ThenStatementContext ctx);
	/**
	 * Enter a parse tree produced by {@link FormCalcParser#literal}.
	 * @param ctx the parse tree
	 */
	void enterLiteral(@NotNull FormCalcParser.LiteralContext ctx);
	/**
	 * Exit a parse tree produced by {@link FormCalcParser#literal}.
	 * @param ctx the parse tree
	 */
	void exitLiteral(@NotNull FormCalcParser.LiteralContext ctx);
}
