/*
 * Unit tests for the platform validation rules and the form error collector, run without a server.
 * Single rules are called directly and are expected to return null when the value passes, or a
 * fixed Portuguese message when it fails. Form tests address fields either by Kotlin property
 * reference or by a MetaBean field path. They read the collected errors back as nested maps and
 * lists keyed by field name. One test moves the JVM default time zone and puts it back in finally.
 */
package br.ufsc.bridge.platform.validation

import br.ufsc.bridge.metafy.MetaBean
import br.ufsc.bridge.metafy.MetaField
import br.ufsc.bridge.pec.backend.validation.PecRules
import br.ufsc.bridge.platform.validation.engine.Rule
import br.ufsc.bridge.platform.validation.form.FormValidator
import br.ufsc.bridge.platform.validation.form.errors.FormErrorImpl
import br.ufsc.bridge.platform.validation.rules.CpfRule
import br.ufsc.bridge.platform.validation.rules.Rules

import java.time.LocalDate
import java.util.TimeZone

import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

class ValidationRulesTest {

    /**
     * Nested value whose field produces errors one level deep.
     */
    data class Endereco(val cep: String?)

    /**
     * Form under test; every field except nome has a default, so each test builds only what it
     * checks.
     */
    data class Pessoa(
        val nome: String?,
        val cpf: String? = null,
        val endereco: Endereco? = null,
        val telefones: List<String> = emptyList(),
    )

    /**
     * Meta description of Endereco placed under a parent with an alias, so its cep field is
     * addressed as endereco.cep and its error lands in a nested map under endereco.
     */
    class MEndereco(parent: MetaBean<*>, alias: String) : MetaBean<Endereco>(parent, Endereco::class.java, alias) {
        val cep: MetaField<String> = createField(String::class.java, "cep")
    }

    /**
     * Root meta description of Pessoa; the tests make a new instance at each use.
     */
    class MPessoa : MetaBean<Pessoa>(Pessoa::class.java) {
        val nome: MetaField<String> = createField(String::class.java, "nome")
        val endereco = MEndereco(this, "endereco")
    }

    /**
     * The unchecked cast lets a test hand any value to a rule of unknown type. Generics are
     * erased, so a mismatched type is not caught by the cast and reaches validate, as with a range
     * checked against text.
     */
    @Suppress("UNCHECKED_CAST")
    private fun <T> Rule<*>.on(value: T): String? = (this as Rule<T>).validate(value)

    @Test
    fun `required and empty`() {
        assertEquals("Preenchimento obrigatório.", Rules.required.on(null))
        // Blank text and an empty list count as missing, while zero does not.
        assertEquals("Preenchimento obrigatório.", Rules.required.on("  "))
        assertEquals("Preenchimento obrigatório.", Rules.required.on(emptyList<Long>()))
        assertNull(Rules.required.on(0L))
        assertEquals("Não deve ser preenchido.", Rules.empty.on("x"))
        assertNull(Rules.empty.on(null))
    }

    @Test
    fun lengths() {
        assertEquals("Deve possuir no máximo 3 caracteres.", Rules.maxLength(3).validate("abcd"))
        assertNull(Rules.maxLength(3).validate("abc"))
        assertEquals("Deve possuir ao menos 3 caracteres.", Rules.minLength(3).validate("ab"))
        assertEquals("Deve possuir 7 caracteres.", Rules.length(7).validate("123456"))
        assertNull(Rules.length(7).validate(null))
        // Rich text is measured without its tags: four letters inside p and b tags exceed 3, three
        // do not.
        assertEquals("Deve possuir no máximo 3 caracteres.", Rules.richTextMaxLength(3).validate("<p><b>abcd</b></p>"))
        assertNull(Rules.richTextMaxLength(3).validate("<p><b>abc</b></p>"))
        // A paragraph holding only a space counts as shorter than one character.
        assertEquals("Deve possuir ao menos 1 caracteres.", Rules.richTextMinLength(1).validate("<p> </p>"))
    }

    @Test
    fun documents() {
        // Each valid CPF, CNS and CNPJ below is paired with one that differs only in its last
        // digit and must fail.
        assertTrue(CpfRule.isValid("52998224725"))
        assertFalse(CpfRule.isValid("52998224724"))
        // A CPF made of one repeated digit is refused.
        assertFalse(CpfRule.isValid("11111111111"))
        // A ten-digit value is refused with the CPF message.
        assertEquals("CPF inválido.", Rules.cpf.validate("5299822472"))
        assertNull(Rules.cns.validate("700000000000005"))
        assertEquals("CNS inválido.", Rules.cns.validate("700000000000006"))
        assertNull(Rules.cnpj.validate("11222333000181"))
        assertEquals("CNPJ inválido.", Rules.cnpj.validate("11222333000182"))
        // A seven-digit CEP is refused.
        assertEquals("CEP inválido.", Rules.cep.validate("8804000"))
    }

    @Test
    fun formats() {
        assertNull(Rules.email.validate("maria.silva@saude.gov.br"))
        assertEquals("E-mail inválido.", Rules.email.validate("maria@"))
        assertNull(Rules.phone.validate("48999990000"))
        // A nine-digit number is refused, while the eleven-digit one above passes.
        assertEquals("Telefone inválido.", Rules.phone.validate("999990000"))
        assertEquals("Deve conter apenas letras e números.", Rules.alfaNumerico.validate("12-A"))
        assertNull(Rules.match("^[0-4]$").validate("3"))
        // match applies the given regular expression; a digit outside 0 to 4 gets the generic
        // message.
        assertEquals("Campo preenchido de forma incorreta.", Rules.match("^[0-4]$").validate("5"))
        assertNull(PecRules.htmlRichText.validate("<ol><li>um</li></ol>"))
    }

    @Test
    fun `ranges and dates`() {
        // Bounds can mix Double and Int, and the lower bound itself passes.
        assertNull(Rules.range(0.5, 500).on(0.5))
        assertEquals("Deve ter valor entre 0 e 99.", Rules.range(0, 99).on(100))
        assertEquals("Deve ter valor maior ou igual a 5.", Rules.minRange(5).on(4))
        assertEquals("Deve ter valor menor ou igual a 90.", Rules.maxRange(90).on(91L))
        // Non-numeric text fails with the range message instead of throwing.
        assertEquals("Deve ter valor entre 0 e 99.", Rules.range(0, 99).on("abc"))
        assertNull(Rules.beforeEqualToday.on(LocalDate.now()))
        assertEquals("Deve ser anterior ou igual à data atual.", Rules.beforeEqualToday.on(LocalDate.now().plusDays(1)))
    }

    @Test
    fun `afterToday and beforeToday follow the date of the moment they validate`() {
        val zona = TimeZone.getDefault()
        // Both rules are used once under the original zone first, so a rule that fixed its
        // reference date on first use would fail the checks below.
        PecRules.afterToday.on(LocalDate.now())
        PecRules.beforeToday.on(LocalDate.now())
        // A zone whose date is another day stands for the calendar moving on after the rules were first used.
        val outroDia = listOf("Etc/GMT+12", "Etc/GMT-14").map { TimeZone.getTimeZone(it) }.first { LocalDate.now(it.toZoneId()) != LocalDate.now() }
        try {
            // Etc/GMT+12 is twelve hours behind UTC and Etc/GMT-14 fourteen hours ahead, so their
            // local dates always differ. first therefore always finds a zone whose date is not the
            // current default's, and switching to it moves LocalDate.now to that other day.
            TimeZone.setDefault(outroDia)
            val hoje = LocalDate.now()
            // Each rule accepts today's date in the new zone and rejects the day on its wrong
            // side.
            assertNull(PecRules.afterToday.on(hoje))
            assertEquals("Não pode ser anterior à data atual.", PecRules.afterToday.on(hoje.minusDays(1)))
            assertNull(PecRules.beforeToday.on(hoje))
            assertEquals("Não pode ser posterior à data atual.", PecRules.beforeToday.on(hoje.plusDays(1)))
        } finally {
            // Restoring the zone keeps the change from leaking into other tests in the same JVM.
            TimeZone.setDefault(zona)
        }
    }

    @Test
    fun `form validator keeps the first error of each field and nests errors`() {
        // Checks on the same field chain, and for nome the required message is the one kept.
        val validator = FormValidator<Pessoa> { form, errors ->
            errors.check(Pessoa::nome, Rules.required)
                .check(Pessoa::nome, Rules.maxLength(2))
                .check(Pessoa::cpf, Rules.cpf)
            // A MetaField path puts the cep error under endereco as a nested map.
            errors.check(MPessoa().endereco.cep, Rules.cep)
            // forEach gives each list item its own error slot, so the result is a list aligned
            // with telefones, holding null where an item passed.
            errors.forEach(Pessoa::telefones) { telefone, itemErrors -> itemErrors.error(Rules.phone.validate(telefone)) }
            // A null general error adds nothing; with nome null here, the expected map has no
            // general message.
            errors.error(if (form.nome == null) null else "ignorado")
        }
        // Every field of this form fails except the first phone number.
        val errors = FormErrorImpl(Pessoa(nome = null, cpf = "123", endereco = Endereco("1"), telefones = listOf("48999990000", "1")))

        // The validator fills the collector it is given, with the collector's own target as the
        // form.
        validator.validate(errors.target, errors)

        assertFalse(errors.isValid)
        assertFalse(errors.isValid(Pessoa::nome))
        assertFalse(errors.isValid(MPessoa().endereco.cep))
        assertEquals(
            mapOf(
                "nome" to "Preenchimento obrigatório.",
                "cpf" to "CPF inválido.",
                "endereco" to mapOf("cep" to "CEP inválido."),
                "telefones" to listOf(null, "Telefone inválido."),
            ),
            errors.errors,
        )
    }

    @Test
    fun `general error alone and valid form`() {
        val errors = FormErrorImpl(Pessoa(nome = "Jo"))
        // The same field is reached by property reference and by MetaField; Jo has two characters,
        // so maxLength(2) passes too.
        errors.check(Pessoa::nome, Rules.required).check(MPessoa().nome, Rules.maxLength(2))
        assertTrue(errors.isValid)
        // A valid collector reports its errors as null, not as an empty map.
        assertNull(errors.errors)

        errors.error("Cidadão inexistente.")
        // With only a general error, errors is that message itself rather than a map.
        assertEquals("Cidadão inexistente.", errors.errors)
        assertEquals("Cidadão inexistente.", errors.message())
    }
}
