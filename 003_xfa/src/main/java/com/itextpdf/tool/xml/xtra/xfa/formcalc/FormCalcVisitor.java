package com.itextpdf.tool.xml.xtra.xfa.formcalc;

import org.antlr.v4.runtime.misc.NotNull;
import org.antlr.v4.runtime.tree.ParseTreeVisitor;

/**
 * This interface defines a complete generic visitor for a parse tree produced
 * by {@link FormCalcParser}.
 *
 * @param <T> The return type of the visit operation. Use {@link Void} for
 * operations with no return type.
 */
public interface FormCalcVisitor<T> extends ParseTreeVisitor<T> {
	/**
	 * Visit a parse tree produced by {@link FormCalcParser#expression}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitExpression(@NotNull FormCalcParser.ExpressionContext ctx);
	/**
	 * Visit a parse tree produced by {@link FormCalcParser#variableDeclarator}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitVariableDeclarator(@NotNull FormCalcParser.VariableDeclaratorContext ctx);
	/**
	 * Visit a parse tree produced by {@link FormCalcParser#variableDeclaratorId}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitVariableDeclaratorId(@NotNull FormCalcParser.VariableDeclaratorIdContext ctx);
	/**
	 * Visit a parse tree produced by {@link FormCalcParser#assign}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitAssign(@NotNull FormCalcParser.AssignContext ctx);
	/**
	 * Visit a parse tree produced by {@link FormCalcParser#forDownToStatement}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitForDownToStatement(@NotNull FormCalcParser.ForDownToStatementContext ctx);
	/**
	 * Visit a parse tree produced by {@link FormCalcParser#compilationUnit}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitCompilationUnit(@NotNull FormCalcParser.CompilationUnitContext ctx);
	/**
	 * Visit a parse tree produced by {@link FormCalcParser#expressionList}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitExpressionList(@NotNull FormCalcParser.ExpressionListContext ctx);
	/**
	 * Visit a parse tree produced by {@link FormCalcParser#relationalOperators}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitRelationalOperators(@NotNull FormCalcParser.RelationalOperatorsContext ctx);
	/**
	 * Visit a parse tree produced by {@link FormCalcParser#statementExpression}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitStatementExpression(@NotNull FormCalcParser.StatementExpressionContext ctx);
	/**
	 * Visit a parse tree produced by {@link FormCalcParser#forUpToStatement}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitForUpToStatement(@NotNull FormCalcParser.ForUpToStatementContext ctx);
	/**
	 * Visit a parse tree produced by {@link FormCalcParser#variableInitializer}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitVariableInitializer(@NotNull FormCalcParser.VariableInitializerContext ctx);
	/**
	 * Visit a parse tree produced by {@link FormCalcParser#block}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitBlock(@NotNull FormCalcParser.BlockContext ctx);
	/**
	 * Visit a parse tree produced by {@link FormCalcParser#blockStatement}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitBlockStatement(@NotNull FormCalcParser.BlockStatementContext ctx);
	/**
	 * Visit a parse tree produced by {@link FormCalcParser#elseStatement}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitElseStatement(@NotNull FormCalcParser.ElseStatementContext ctx);
	/**
	 * Visit a parse tree produced by {@link FormCalcParser#type}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitType(@NotNull FormCalcParser.TypeContext ctx);
	/**
	 * Visit a parse tree produced by {@link FormCalcParser#elseIfStatement}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitElseIfStatement(@NotNull FormCalcParser.ElseIfStatementContext ctx);
	/**
	 * Visit a parse tree produced by {@link FormCalcParser#wildcardExpression}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitWildcardExpression(@NotNull FormCalcParser.WildcardExpressionContext ctx);
	/**
	 * Visit a parse tree produced by {@link FormCalcParser#integerLiteral}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitIntegerLiteral(@NotNull FormCalcParser.IntegerLiteralContext ctx);
	/**
	 * Visit a parse tree produced by {@link FormCalcParser#qualifiedNameList}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitQualifiedNameList(@NotNull FormCalcParser.QualifiedNameListContext ctx);
	/**
	 * Visit a parse tree produced by {@link FormCalcParser#primary}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitPrimary(@NotNull FormCalcParser.PrimaryContext ctx);
	/**
	 * Visit a parse tree produced by {@link FormCalcParser#nullEqualityExpression}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitNullEqualityExpression(@NotNull FormCalcParser.NullEqualityExpressionContext ctx);
	/**
	 * Visit a parse tree produced by {@link FormCalcParser#variableModifier}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitVariableModifier(@NotNull FormCalcParser.VariableModifierContext ctx);
	/**
	 * Visit a parse tree produced by {@link FormCalcParser#parExpression}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitParExpression(@NotNull FormCalcParser.ParExpressionContext ctx);
	/**
	 * Visit a parse tree produced by {@link FormCalcParser#equalityOperators}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitEqualityOperators(@NotNull FormCalcParser.EqualityOperatorsContext ctx);
	/**
	 * Visit a parse tree produced by {@link FormCalcParser#qualifiedName}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitQualifiedName(@NotNull FormCalcParser.QualifiedNameContext ctx);
	/**
	 * Visit a parse tree produced by {@link FormCalcParser#booleanLiteral}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitBooleanLiteral(@NotNull FormCalcParser.BooleanLiteralContext ctx);
	/**
	 * Visit a parse tree produced by {@link FormCalcParser#ifStatement}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitIfStatement(@NotNull FormCalcParser.IfStatementContext ctx);
	/**
	 * Visit a parse tree produced by {@link FormCalcParser#andOperators}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitAndOperators(@NotNull FormCalcParser.AndOperatorsContext ctx);
	/**
	 * Visit a parse tree produced by {@link FormCalcParser#statement}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitStatement(@NotNull FormCalcParser.StatementContext ctx);
	/**
	 * Visit a parse tree produced by {@link FormCalcParser#variableAssign}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitVariableAssign(@NotNull FormCalcParser.VariableAssignContext ctx);
	/**
	 * Visit a parse tree produced by {@link FormCalcParser#arguments}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitArguments(@NotNull FormCalcParser.ArgumentsContext ctx);
	/**
	 * Visit a parse tree produced by {@link FormCalcParser#methodBody}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitMethodBody(@NotNull FormCalcParser.MethodBodyContext ctx);
	/**
	 * Visit a parse tree produced by {@link FormCalcParser#numericOperators}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitNumericOperators(@NotNull FormCalcParser.NumericOperatorsContext ctx);
	/**
	 * Visit a parse tree produced by {@link FormCalcParser#arrayInitializer}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitArrayInitializer(@NotNull FormCalcParser.ArrayInitializerContext ctx);
	/**
	 * Visit a parse tree produced by {@link FormCalcParser#whileStatement}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitWhileStatement(@NotNull FormCalcParser.WhileStatementContext ctx);
	/**
	 * Visit a parse tree produced by {@link FormCalcParser#orOperators}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitOrOperators(@NotNull FormCalcParser.OrOperatorsContext ctx);
	/**
	 * Visit a parse tree produced by {@link FormCalcParser#accessor}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitAccessor(@NotNull FormCalcParser.AccessorContext ctx);
	/**
	 * Visit a parse tree produced by {@link FormCalcParser#primitiveType}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitPrimitiveType(@NotNull FormCalcParser.PrimitiveTypeContext ctx);
	/**
	 * Visit a parse tree produced by {@link FormCalcParser#funcCallExpression}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitFuncCallExpression(@NotNull FormCalcParser.FuncCallExpressionContext ctx);
	/**
	 * Visit a parse tree produced by {@link FormCalcParser#thenStatement}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitThenStatement(@NotNull FormCalcParser.ThenStatementContext ctx);
	/**
	 * Visit a parse tree produced by {@link FormCalcParser#literal}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitLiteral(@NotNull FormCalcParser.LiteralContext ctx);
}
