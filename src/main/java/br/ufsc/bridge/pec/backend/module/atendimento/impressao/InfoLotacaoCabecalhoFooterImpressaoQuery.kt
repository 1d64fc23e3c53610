/*
 * Builds the HeaderImpressaoFilterDto used as the filter of print templates, such as the one in
 * SolicitacaoExameReportCommand. It runs one projection query over the lotação, its professional
 * and unit, and the unit's address, municipality and state, then picks the names from the single
 * row it returns.
 */
package br.ufsc.bridge.pec.backend.module.atendimento.impressao

import br.ufsc.bridge.pec.backend.report.HeaderImpressaoFilterDto
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.endereco.q4.QEndereco
import br.ufsc.bridge.pec.model.endereco.q4.QLocalidade
import br.ufsc.bridge.pec.model.endereco.q4.QUF
import br.ufsc.bridge.pec.model.lotacao.q4.QLotacao
import br.ufsc.bridge.pec.model.profissional.q4.QProfissional
import br.ufsc.bridge.pec.model.unidadesaude.q4.QUnidadeSaude
import org.springframework.stereotype.Repository

/**
 * The header and footer of a print made under a lotação: the professional's name, the unit, its municipality and
 * state. Without a lotação (or one not found) every name is empty.
 */
@Repository
class InfoLotacaoCabecalhoFooterImpressaoQuery(private val dao: DAO) {

    fun execute(lotacaoId: Long?): HeaderImpressaoFilterDto {
        val lotacao = QLotacao.lotacao
        val profissional = QProfissional.profissional
        val unidadeSaude = QUnidadeSaude.unidadeSaude
        val endereco = QEndereco.endereco
        val municipio = QLocalidade.localidade
        val uf = QUF.uF
        // No query runs when lotacaoId is null. The professional and the unit are inner joins, so
        // a lotação missing either one returns no row. The address chain is left-joined, so a unit
        // without an address still gives the names, with a null municipality and state.
        val tuple = lotacaoId?.let {
            dao.queryFactory()
                .select(profissional.nomeCivil, profissional.nomeSocial, unidadeSaude.nome, municipio.nome, uf.nome)
                .from(lotacao)
                .join(lotacao.profissional(), profissional)
                .join(lotacao.unidadeSaude(), unidadeSaude)
                .leftJoin(unidadeSaude.endereco(), endereco)
                .leftJoin(endereco.municipio(), municipio)
                .leftJoin(municipio.uf(), uf)
                .where(lotacao.id.eq(it))
                .fetchFirst()
        }
        // The social name, when present, takes precedence over the civil name for the user shown.
        return HeaderImpressaoFilterDto(
            usuario = tuple?.get(profissional.nomeSocial) ?: tuple?.get(profissional.nomeCivil),
            unidadeSaude = tuple?.get(unidadeSaude.nome),
            municipio = tuple?.get(municipio.nome),
            estado = tuple?.get(uf.nome),
        )
    }
}
