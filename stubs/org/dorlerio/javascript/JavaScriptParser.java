// Stand-in for the host framework's TypeScript parser: it finds imports, class and variable names, and words.
package org.dorlerio.javascript;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.dorlerio.java.tree.J;
import org.dorlerio.javascript.tree.JS;

/**
 * Parses a .ts file's text into a {@link JS.CompilationUnit} that prints back to the same text: the text between
 * two words rides along as the second one's prefix. Words inside strings and comments are not identifiers.
 */
public final class JavaScriptParser {
    private static final Pattern TOKEN = Pattern.compile("\\s+|//.*|/\\*[\\s\\S]*?\\*/"
            + "|'(?:\\\\.|[^'\\\\\\n])*+'|\"(?:\\\\.|[^\"\\\\\\n])*+\"|`(?:\\\\.|[^`\\\\])*+`|[\\w$]+|[\\s\\S]");

    private final List<String> tokens = new ArrayList<>();
    private final StringBuilder prefix = new StringBuilder();
    private int next;

    private JavaScriptParser(String source) {
        Matcher matcher = TOKEN.matcher(source);
        while (matcher.find()) {
            tokens.add(matcher.group());
        }
    }

    public static JS.CompilationUnit parse(Path sourcePath, String source) {
        JavaScriptParser parser = new JavaScriptParser(source);
        List<J> statements = new ArrayList<>();
        for (String token = parser.peek(); !token.isEmpty(); token = parser.peek()) {
            if (token.equals("import")) {
                statements.add(parser.importDeclaration());
            } else if (token.matches("class|const|let|var")) {
                parser.skip();
                if (isWord(parser.peek())) {
                    J.Identifier name = parser.identifier();
                    statements.add(token.equals("class") ? new J.ClassDeclaration(name)
                            : new J.VariableDeclarations(List.of(new J.VariableDeclarations.NamedVariable(name))));
                }
            } else if (isWord(token)) {
                statements.add(parser.identifier());
            } else {
                parser.skip();
            }
        }
        return new JS.CompilationUnit(sourcePath, statements, parser.prefix.toString());
    }

    private JS.Import importDeclaration() {
        skip();
        JS.ImportClause clause = null;
        if (!isString(peek())) {
            J.Identifier name = isWord(peek()) ? identifier() : null;
            if (peek().equals(",")) {
                skip();
            }
            J namedBindings = peek().equals("*") ? aliased(identifier()) : null;
            if (peek().equals("{")) {
                skip();
                List<JS.ImportSpecifier> specifiers = new ArrayList<>();
                for (String token = peek(); !token.isEmpty() && !token.equals("}"); token = peek()) {
                    if (isWord(token)) {
                        specifiers.add(new JS.ImportSpecifier(aliased(identifier())));
                    } else {
                        skip();
                    }
                }
                namedBindings = new JS.NamedImports(specifiers);
            }
            clause = new JS.ImportClause(name, namedBindings);
            while (peek().equals("}") || peek().equals("from")) {
                skip();
            }
        }
        String module = peek();
        if (!isString(module)) {
            return new JS.Import(clause, "");
        }
        skip();
        return new JS.Import(clause, module.substring(1, module.length() - 1));
    }

    private J aliased(J.Identifier name) {
        if (!peek().equals("as")) {
            return name;
        }
        skip();
        return new JS.Alias(name, identifier());
    }

    /** Moves blanks and comments into the prefix and returns the next token, or "" at the end. */
    private String peek() {
        while (next < tokens.size() && (tokens.get(next).isBlank() || tokens.get(next).matches("(?s)//.*|/\\*.*"))) {
            prefix.append(tokens.get(next++));
        }
        return next < tokens.size() ? tokens.get(next) : "";
    }

    private void skip() {
        prefix.append(tokens.get(next++));
    }

    private J.Identifier identifier() {
        peek();
        J.Identifier identifier = new J.Identifier(prefix.toString(), tokens.get(next++), null);
        prefix.setLength(0);
        return identifier;
    }

    private static boolean isWord(String token) {
        return token.matches("[A-Za-z_$][\\w$]*");
    }

    private static boolean isString(String token) {
        return token.length() > 1 && "'\"`".indexOf(token.charAt(0)) >= 0;
    }
}
