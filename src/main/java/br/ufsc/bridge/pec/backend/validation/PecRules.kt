/*
 * Collects the backend's validation rules into one singleton, so callers share preconfigured Rule
 * instances instead of building their own. Fixed rules are properties created once, when the
 * object initializes. Parameterized rules come from factory functions that return a new rule on
 * every call. Date rules wrap ComparedToRule with a reference value and a set of accepted
 * comparison outcomes. HTML rules wrap HtmlValidationRule with a jsoup Safelist naming the allowed
 * tags, and because properties initialize top to bottom, a property read by another must be
 * declared above it.
 */
package br.ufsc.bridge.pec.backend.validation

import br.ufsc.bridge.pec.backend.common.util.DateUtils
import br.ufsc.bridge.pec.backend.util.isTrue
import br.ufsc.bridge.pec.backend.validation.rules.AtendimentoProfissionalUuidRule
import br.ufsc.bridge.pec.backend.validation.rules.ComparedToRule
import br.ufsc.bridge.pec.backend.validation.rules.ComparisonType
import br.ufsc.bridge.pec.backend.validation.rules.DataNascimentoRule
import br.ufsc.bridge.pec.backend.validation.rules.DigitRule
import br.ufsc.bridge.pec.backend.validation.rules.FabricanteRule
import br.ufsc.bridge.pec.backend.validation.rules.HtmlValidationRule
import br.ufsc.bridge.pec.backend.validation.rules.IsContainedRule
import br.ufsc.bridge.pec.backend.validation.rules.IsFalseRule
import br.ufsc.bridge.pec.backend.validation.rules.IsTrueRule
import br.ufsc.bridge.pec.backend.validation.rules.LoteFabricanteRule
import br.ufsc.bridge.pec.backend.validation.rules.MatcherRule
import br.ufsc.bridge.pec.backend.validation.rules.NoDuplicatesRule
import br.ufsc.bridge.pec.backend.validation.rules.NomeRule
import br.ufsc.bridge.pec.backend.validation.rules.NotFilledRule
import br.ufsc.bridge.pec.backend.validation.rules.OrRule
import br.ufsc.bridge.pec.backend.validation.rules.SenhaRule
import br.ufsc.bridge.pec.backend.validation.rules.StringAsDateInEnglishPatternRule
import br.ufsc.bridge.pec.backend.validation.rules.UrlHttpRule
import br.ufsc.bridge.pec.backend.validation.rules.UuidRule
import br.ufsc.bridge.platform.validation.engine.Rule
import br.ufsc.bridge.platform.validation.rules.MatchRule
import br.ufsc.bridge.platform.validation.rules.MaxLengthRule

import java.time.Instant
import java.time.LocalDate

import org.jsoup.safety.Safelist

object PecRules {
    @JvmField
    val dataNascimento = DataNascimentoRule()

    @JvmField
    val nome = NomeRule()

    /**
     * Same rule type as nome, but built with 3 passed to NomeRule.
     */
    @JvmField
    val nomeMinimo3Caracteres = NomeRule(3)

    /**
     * LocalDate.now() runs each time the rule validates, so the reference date moves forward with
     * the calendar.
     */
    @JvmField
    val afterToday = Rule<LocalDate?> {
        // A fresh ComparedToRule is built on each validation. The accepted set holds GreaterThan
        // and Equals, so a value equal to today is accepted along with later dates.
        ComparedToRule(
            reference = LocalDate.now(),
            acceptedArguments = setOf(ComparisonType.GreaterThan, ComparisonType.Equals),
            errorMessage = "Não pode ser anterior à data atual.",
        ).validate(it)
    }

    /**
     * The reference date is read when the rule validates, the same as in afterToday.
     */
    @JvmField
    val beforeToday = Rule<LocalDate?> {
        // Mirror of afterToday with LessThan plus Equals, so a value equal to today is accepted
        // along with earlier dates.
        ComparedToRule(
            reference = LocalDate.now(),
            acceptedArguments = setOf(ComparisonType.LessThan, ComparisonType.Equals),
            errorMessage = "Não pode ser posterior à data atual.",
        ).validate(it)
    }

    @JvmField
    val nomeLote = LoteFabricanteRule()

    @JvmField
    val nomeFabricante = FabricanteRule()

    /**
     * The anchored pattern requires every character to be non-whitespace. Because the quantifier
     * is *, an empty string matches, "abc" matches and "a b" does not.
     */
    @JvmField
    val nonWhitespaces = MatcherRule(
        MatchRule("^\\S*$"),
        "Não deve conter espaços.",
    )

    @JvmField
    val digit = DigitRule()

    @JvmField
    val notFilled = NotFilledRule()

    @JvmField
    val isTrue = IsTrueRule()

    @JvmField
    val isFalse = IsFalseRule()

    /**
     * The + quantifier requires at least one character. Only letters, the listed accented letters,
     * apostrophes and whitespace are allowed, so "D'Ávila Souza" matches while "Ana2" fails on the
     * digit.
     */
    @JvmField
    val simpleName =
        MatcherRule(
            MatchRule("^([a-zA-ZáéíóúÁÉÍÓÚçÇâêôÂÊÔõãÕÃäöüÄÖÜ'\\s])+$"),
            "Deve conter apenas letras (Acentuadas ou não)",
        )

    /**
     * With the * quantifier an empty string matches; "Jose1" matches, while "José" fails on the é.
     */
    @JvmField
    val onlyUnaccentedLettersAndNumbers =
        MatcherRule(MatchRule("^[a-zA-Z0-9]*$"), "Deve conter apenas números e letras não acentuadas.")

    /**
     * Returns a new IsContainedRule on each call, holding the given collection and message.
     */
    @JvmStatic
    fun <T> isContained(
        col: Collection<T>,
        errorText: String = "Valor inválido.",
    ): Rule<T> = IsContainedRule(col, errorText)

    /**
     * The vararg rules are copied into a list in argument order before they are handed to OrRule
     * together with the message.
     */
    @JvmStatic
    fun <T> or(
        msgErro: String?,
        vararg rules: Rule<T>,
    ) = OrRule(listOf(*rules), msgErro)

    /**
     * By default the key is the element itself. Passing getKey compares by a derived value
     * instead, for example an id, so two different objects with the same id count as duplicates.
     */
    @JvmStatic
    fun <T> noDuplicates(
        errorText: String = "Não são permitidos valores duplicados.",
        getKey: (T) -> Any = { it as Any },
    ) = NoDuplicatesRule(getKey, errorText)

    /**
     * Default parameters are evaluated left to right, so errorText can read acceptEqual. With
     * acceptEqual true, the message is "Deve ser posterior ou igual à " followed by the reference
     * date as formatted by DateUtils.parseDate. The accepted set always holds GreaterThan, and its
     * second element is whatever isTrue returns for acceptEqual.
     */
    @JvmStatic
    fun after(
        reference: LocalDate,
        acceptEqual: Boolean = false,
        errorText: String =
            "Deve ser posterior${if (acceptEqual) " ou igual" else ""} à ${
                DateUtils.parseDate(
                    reference,
                )
            }",
    ) = ComparedToRule(
        reference = reference,
        acceptedArguments = setOf(ComparisonType.GreaterThan, isTrue(acceptEqual) { ComparisonType.Equals }),
        errorMessage = errorText,
    )

    /**
     * Works like the LocalDate overload, except that the comparison uses the Instant itself. Only
     * the default message converts it to a LocalDate through DateUtils.asLocalDate for display.
     */
    @JvmStatic
    fun after(
        reference: Instant,
        acceptEqual: Boolean = false,
        errorText: String =
            "Deve ser posterior${if (acceptEqual) " ou igual" else ""} à ${
                DateUtils
                    .parseDate(
                        DateUtils.asLocalDate(reference),
                    )
            }",
    ) = ComparedToRule(
        reference = reference,
        acceptedArguments = setOf(ComparisonType.GreaterThan, isTrue(acceptEqual) { ComparisonType.Equals }),
        errorMessage = errorText,
    )

    /**
     * Counterpart of after, with LessThan as the outcome that is always accepted. The default
     * message follows the same pattern, using "anterior".
     */
    @JvmStatic
    fun before(
        reference: LocalDate,
        acceptEqual: Boolean = false,
        errorText: String =
            "Deve ser anterior${if (acceptEqual) " ou igual" else ""} à ${DateUtils.parseDate(
                reference,
            )}",
    ) = ComparedToRule(
        reference = reference,
        acceptedArguments = setOf(ComparisonType.LessThan, isTrue(acceptEqual) { ComparisonType.Equals }),
        errorMessage = errorText,
    )

    /**
     * Instant version of before: the comparison uses the Instant, and only its converted date
     * appears in the default message.
     */
    @JvmStatic
    fun before(
        reference: Instant,
        acceptEqual: Boolean = false,
        errorText: String =
            "Deve ser anterior${if (acceptEqual) " ou igual" else ""} à ${
                DateUtils
                    .parseDate(
                        DateUtils.asLocalDate(reference),
                    )
            }",
    ) = ComparedToRule(
        reference = reference,
        acceptedArguments = setOf(ComparisonType.LessThan, isTrue(acceptEqual) { ComparisonType.Equals }),
        errorMessage = errorText,
    )

    /**
     * Returns a new SenhaRule on each call with the given list of rejected passwords, which is
     * empty by default.
     */
    @JvmStatic
    fun senha(
        invalidPasswords: List<String> = listOf(),
        errorMessage: String = "",
    ) = SenhaRule(invalidPasswords, errorMessage)

    @JvmStatic
    val stringAsDateInEnglishPattern = StringAsDateInEnglishPatternRule()

    @JvmField
    val uuid = UuidRule()

    @JvmField
    val urlHttp = UrlHttpRule()

    /**
     * Same rule type as urlHttp, with needToBeSecure set to true.
     */
    @JvmField
    val urlHttps = UrlHttpRule(needToBeSecure = true)

    /**
     * Regra que não permite nenhuma tag HTML.
     */
    @JvmField
    val htmlNone = HtmlValidationRule(Safelist.none(), "Nenhuma tag HTML é permitida.")

    /**
     * Regra que permite apenas texto simples e formatação mínima.
     */
    @JvmField
    val htmlSimpleText =
        HtmlValidationRule(
            Safelist.simpleText(),
            "Apenas texto simples e formatação mínima são permitidos.",
        )

    /**
     * Regra que permite tags básicas de formatação e links.
     */
    @JvmField
    val htmlBasic =
        HtmlValidationRule(
            Safelist.basic(),
            "Apenas tags básicas de formatação e links são permitidos.",
        )

    /**
     * Regra que permite tags básicas e imagens.
     */
    @JvmField
    val htmlBasicWithImages =
        HtmlValidationRule(
            Safelist.basicWithImages(),
            "Tags básicas e imagens são permitidas.",
        )

    /**
     * Regra que permite uma ampla gama de tags de formatação.
     */
    @JvmField
    val htmlRelaxed =
        HtmlValidationRule(
            Safelist.relaxed(),
            "Tags avançadas de formatação são permitidas.",
        )

    /**
     * Starts from Safelist.none(), so only the tags listed here are allowed, and no attribute is
     * added for any tag. It must stay above htmlRichText, which reads it during object
     * initialization.
     */
    private val richTextFieldWhitelist =
        Safelist
            .none()
            .addTags(
                // Formatacao de texto
                "b",
                "i",
                "u",
                "strike",
                "mark",
                "small",
                "big",
                "sup",
                "sub",
                "em",
                "strong",
                "del",
            ).addTags(
                // Paragrafos e quebras
                "p",
                "span",
                "br",
                "blockquote",
                "pre",
            ).addTags(
                // Titulos
                "h1",
                "h2",
                "h3",
            ).addTags(
                // Listas
                "ol",
                "ul",
                "o",
                "li",
            ).addTags(
                // Tabelas
                "table",
                "tr",
                "th",
                "td",
            )

    /**
     * Regra customizada para campos que aceitam rich text limitado.
     * Permite: negrito, itálico, sublinhado, listas, parágrafos, títulos e tabelas.
     */
    @JvmStatic
    val htmlRichText =
        HtmlValidationRule(
            richTextFieldWhitelist,
            "Apenas texto simples e formatação mínima são permitidos.",
        )

    /**
     * Regra que limita o UUID de atendimento profissional a 96 caracteres.
     */
    @JvmField
    val maxLengthUuidAtendimentoProfissional = MaxLengthRule(96)

    @JvmField
    val atendimentoProfissionalUuid = AtendimentoProfissionalUuidRule()

    /**
     * Cria uma regra customizada com tags específicas permitidas.
     *
     * @param allowedTags Tags HTML permitidas
     * @param allowedAttributes Mapa de atributos permitidos por tag
     * @param errorMessage Mensagem customizada de erro
     */
    @JvmStatic
    fun customHtmlValidation(
        allowedTags: List<String>,
        allowedAttributes: Map<String, List<String>>,
        errorMessage: String = "HTML contém elementos não permitidos.",
    ): Rule<String> {
        // Each call starts from a new empty Safelist, so rules from separate calls share no state.
        // Empty lists produce a rule that allows no tags at all.
        val safelist = Safelist.none()
        allowedTags.forEach { safelist.addTags(it) }
        // jsoup's addAttributes also registers the tag itself as allowed. A tag given only in
        // allowedAttributes, such as "a" mapped to ["href"], is therefore accepted with that
        // attribute.
        allowedAttributes.forEach { (tag, attrs) ->
            safelist.addAttributes(tag, *attrs.toTypedArray())
        }
        return HtmlValidationRule(safelist, errorMessage)
    }

    /**
     * Only NotEquals is accepted, so a value equal to reference fails. The default message embeds
     * reference; for reference "admin" it reads "Deve ser diferente de admin".
     */
    @JvmStatic
    fun differentThan(
        reference: String,
        errorText: String = "Deve ser diferente de $reference",
    ) = ComparedToRule(
        reference = reference,
        acceptedArguments = setOf(ComparisonType.NotEquals),
        errorMessage = errorText,
    )
}
