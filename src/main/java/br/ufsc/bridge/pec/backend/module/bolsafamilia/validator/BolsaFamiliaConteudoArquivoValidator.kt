/*
 * Checks a parsed Bolsa Família file before import, in a fixed order. First the vigência must be
 * well formed and must not fall after the next vigência counted from the current month. Then the
 * file's municipality must match the user's, unless the access has none, and it must be active in
 * the installation. Last, the file hash must not belong to an earlier import. Each failure throws
 * HttpBadRequest with a Portuguese message. The first failing check decides the error, and the
 * later ones, including the database lookups, do not run.
 */
package br.ufsc.bridge.pec.backend.module.bolsafamilia.validator

import br.ufsc.bridge.pec.backend.module.bolsafamilia.command.ImportacaoBolsaFamiliaExistsByHashArquivoQuery
import br.ufsc.bridge.pec.backend.module.bolsafamilia.model.BolsaFamiliaVigencia
import br.ufsc.bridge.pec.backend.module.bolsafamilia.model.JsonBolsaFamiliaDto
import br.ufsc.bridge.pec.backend.module.endereco.command.MunicipioQuery
import br.ufsc.bridge.pec.backend.module.graphql.endereco.model.MunicipiosQueryInput
import br.ufsc.bridge.pec.backend.security.exception.HttpBadRequest
import br.ufsc.bridge.pec.backend.util.isTrue
import org.springframework.data.domain.Pageable
import org.springframework.stereotype.Component
import java.time.Clock
import java.time.YearMonth

@Component
class BolsaFamiliaConteudoArquivoValidator(
    private val clock: Clock,
    private val municipioQuery: MunicipioQuery,
    private val importacaoBolsaFamiliaExistsByHashArquivoQuery: ImportacaoBolsaFamiliaExistsByHashArquivoQuery,
) {
    fun validate(conteudo: JsonBolsaFamiliaDto, ibgeMunicipioAcesso: String?, hashArquivo: String) {
        if (!isValidVigencia(conteudo.vigencia)) {
            throw HttpBadRequest(
                """
                A vigência do arquivo selecionado é inválida. Selecione um arquivo com uma vigência válida.
                """.trimIndent(),
            )
        }
        validateMunicipio(conteudo.ibgeMunicipio, ibgeMunicipioAcesso)
        if (importacaoBolsaFamiliaExistsByHashArquivoQuery.execute(hashArquivo)) {
            throw HttpBadRequest(
                """
                O arquivo selecionado já foi importado. Selecione um arquivo diferente para realizar a importação.
                """.trimIndent(),
            )
        }
    }

    /**
     * The current month comes from the injected Clock, so tests can fix "now". A period equal to
     * or before the next vigência passes. The trailing ?: false turns a null result from isTrue
     * into rejection.
     */
    private fun isValidVigencia(vigencia: String?): Boolean = isTrue(BolsaFamiliaVigencia.isValidFilePattern(vigencia)) {
        val vigenciaArquivo = BolsaFamiliaVigencia.fromFilePattern(vigencia).toYearMonth()
        val vigenciaPosteriorAtual = BolsaFamiliaVigencia(YearMonth.now(clock)).nextVigenciaAsLocalDate()
        vigenciaArquivo.isAfter(vigenciaPosteriorAtual).not()
    } ?: false

    private fun validateMunicipio(ibgeMunicipioArquivo: String?, ibgeMunicipioAcesso: String?) {
        // A null or blank access municipality counts as installation-admin access. That skips the
        // match check but not the active-municipality lookup below.
        val isAdmInstalacao = ibgeMunicipioAcesso == null || ibgeMunicipioAcesso.isBlank()
        if (isAdmInstalacao.not() && ibgeMunicipioArquivo != ibgeMunicipioAcesso) {
            throw HttpBadRequest(
                """
                O arquivo não pertence ao município onde está sendo realizada a importação. Selecione o arquivo correspondente ao seu município.
                """.trimIndent(),
            )
        }
        // The lookup is unpaged and filtered by the file's IBGE code. hasContent is true when at
        // least one municipality is returned. A null file code is passed through unchanged.
        val pageable: Pageable = Pageable.unpaged()
        val municipiosQueryInput = MunicipiosQueryInput(null, pageable, null, true, ibgeMunicipioArquivo, null)
        if (municipioQuery.execute(municipiosQueryInput).hasContent().not()) {
            throw HttpBadRequest(
                """
                O arquivo não pertence a nenhum município ativo na instalação. Selecione um arquivo correspondente a um dos municípios ativos nessa instalação.
                """.trimIndent(),
            )
        }
    }
}
