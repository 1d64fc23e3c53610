/*
 * Loads one procedure-attendance record for printing, found by its form UUID plus the citizen's
 * CPF or CNS, and assembles it into an ImpressaoProcedimentoQueryDto. execute builds a single
 * QueryDSL query over the procedure fact table. It selects raw measurement columns alongside a
 * bound projection that fills an ImpressaoProcedimentoDto with citizen, location and professional
 * data. Every other table is attached by a left join, so a missing link leaves the related fields
 * null instead of dropping the row. The fetched tuple is then split up: measurement columns go to
 * buildMedicoes for formatting, and the bound projection is read back as one object.
 */
package br.ufsc.bridge.pec.backend.module.historicoclinico.procedimento

import br.gov.bradebex.esus.user.prontuario.evolucaosoap.historico.HistoricoMedicaoDto
import br.ufsc.bridge.pec.backend.module.medicao.util.MedicaoUtil
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.data.select
import br.ufsc.bridge.pec.model.cidadao.q4.QCidadao
import br.ufsc.bridge.pec.model.endereco.q4.QUF
import br.ufsc.bridge.pec.model.profissional.q4.QConselhoClasse
import br.ufsc.bridge.pec.model.profissional.q4.QProfissional
import br.ufsc.bridge.pec.model.relatorio.q4.QDimensaoCbo
import br.ufsc.bridge.pec.model.relatorio.q4.QDimensaoLocalAtendimento
import br.ufsc.bridge.pec.model.relatorio.q4.QDimensaoProfissional
import br.ufsc.bridge.pec.model.relatorio.q4.QDimensaoTipoGlicemia
import br.ufsc.bridge.pec.model.relatorio.q4.QFatoCidadaoPec
import br.ufsc.bridge.pec.model.relatorio.q4.QFatoProcedAtend
import br.ufsc.bridge.platform.validation.rules.CpfRule
import com.querydsl.core.Tuple
import com.querydsl.core.types.dsl.CaseBuilder
import org.springframework.stereotype.Repository

@Repository
class ImpressaoProcedimentoQuery(
    private val dao: DAO,
) {
    /**
     * Returns null when no fact row matches both the UUID and the CPF/CNS filter. When several
     * rows match, the one with the smallest id is used.
     */
    fun execute(input: ImpressaoProcedimentoInput): ImpressaoProcedimentoQueryDto? {
        // The display name is chosen in SQL, in this order: the citizen's social name, the fact's
        // social name, the citizen's name, and finally the fact's name. For example, when no
        // Cidadao row joins and the fact's social name is null, both Cidadao branches are null and
        // the fact's nome is returned.
        val cidadaoNome =
            CaseBuilder()
                .`when`(QCidadao.cidadao.nomeSocial.isNotNull)
                .then(QCidadao.cidadao.nomeSocial)
                .`when`(QFatoCidadaoPec.fatoCidadaoPec.nomeSocial.isNotNull)
                .then(QFatoCidadaoPec.fatoCidadaoPec.nomeSocial)
                .`when`(QCidadao.cidadao.nome.isNotNull)
                .then(QCidadao.cidadao.nome)
                .otherwise(QFatoCidadaoPec.fatoCidadaoPec.nome)

        // The block binds each expression to a DTO property. The resulting expression is placed as
        // a single item in the outer select list, and later read back whole with tuple[select].
        val select =
            select<ImpressaoProcedimentoDto> {
                bind(
                    cidadaoNome,
                    ImpressaoProcedimentoDto::cidadaoNome
                )

                // CPF, CNS and birth date come from the fact row itself, not from the Cidadao
                // table.
                bind(
                    QFatoProcedAtend.fatoProcedAtend.nuCpfCidadao,
                    ImpressaoProcedimentoDto::cpfCidadao
                )

                bind(
                    QFatoProcedAtend.fatoProcedAtend.nuCnsCidadao,
                    ImpressaoProcedimentoDto::cnsCidadao
                )

                bind(
                    QFatoProcedAtend.fatoProcedAtend.dtNascimento,
                    ImpressaoProcedimentoDto::dataNascimentoCidadao
                )

                bind(
                    QFatoProcedAtend.fatoProcedAtend.dtInicialAtendimento,
                    ImpressaoProcedimentoDto::dataRegistro
                )

                bind(
                    QDimensaoLocalAtendimento.dimensaoLocalAtendimento.descricao,
                    ImpressaoProcedimentoDto::localAtendimento
                )

                bind(
                    QDimensaoProfissional.dimensaoProfissional.nome,
                    ImpressaoProcedimentoDto::profissionalNome
                )

                bind(
                    QDimensaoCbo.dimensaoCbo.nome,
                    ImpressaoProcedimentoDto::cboNome
                )

                // The council number, acronym and UF exist only when a Profissional row shares the
                // dimension professional's CNS. Otherwise all three are null.
                bind(
                    QProfissional.profissional.numeroConselhoClasse,
                    ImpressaoProcedimentoDto::numeroConselhoClasse,
                )

                bind(
                    QConselhoClasse.conselhoClasse.sigla,
                    ImpressaoProcedimentoDto::siglaConselhoClasse,
                )

                bind(
                    QUF.uF.sigla,
                    ImpressaoProcedimentoDto::siglaUfConselhoClasse,
                )
            }

        // Dimension tables join on the fact's foreign keys. Profissional joins by CNS equality,
        // and ConselhoClasse and UF chain off Profissional, so they are null whenever it is.
        // Cidadao is reached only through FatoCidadaoPec.
        val query =
            dao.queryFactory()
                .select(
                    QFatoProcedAtend.fatoProcedAtend.id,
                    QFatoProcedAtend.fatoProcedAtend.filtroCiapMotivoConsulta,
                    QFatoProcedAtend.fatoProcedAtend.filtroCiapPlano,
                    QFatoProcedAtend.fatoProcedAtend.nuPeso,
                    QFatoProcedAtend.fatoProcedAtend.nuAltura,
                    QFatoProcedAtend.fatoProcedAtend.nuPerimetroCefalico,
                    QFatoProcedAtend.fatoProcedAtend.nuCircAbdominal,
                    QFatoProcedAtend.fatoProcedAtend.nuPerimPanturrilha,
                    QFatoProcedAtend.fatoProcedAtend.nuPressaoSistolica,
                    QFatoProcedAtend.fatoProcedAtend.nuPressaoDiastolica,
                    QFatoProcedAtend.fatoProcedAtend.nuFreqRespiratoria,
                    QFatoProcedAtend.fatoProcedAtend.nuFreqCardiaca,
                    QFatoProcedAtend.fatoProcedAtend.nuTemperatura,
                    QFatoProcedAtend.fatoProcedAtend.nuSaturacaoO2,
                    QFatoProcedAtend.fatoProcedAtend.nuGlicemia,
                    QDimensaoTipoGlicemia.dimensaoTipoGlicemia.descricao,
                    select
                )
                .from(QFatoProcedAtend.fatoProcedAtend)
                .leftJoin(QDimensaoLocalAtendimento.dimensaoLocalAtendimento)
                .on(
                    QDimensaoLocalAtendimento.dimensaoLocalAtendimento.id.eq(
                        QFatoProcedAtend.fatoProcedAtend.dimensaoLocalAtendimento().id
                    )
                )
                .leftJoin(QDimensaoProfissional.dimensaoProfissional)
                .on(
                    QDimensaoProfissional.dimensaoProfissional.id.eq(
                        QFatoProcedAtend.fatoProcedAtend.dimensaoProfissional().id
                    )
                )
                .leftJoin(QDimensaoCbo.dimensaoCbo)
                .on(
                    QDimensaoCbo.dimensaoCbo.id.eq(
                        QFatoProcedAtend.fatoProcedAtend.dimensaoCbo().id
                    )
                )
                .leftJoin(QDimensaoTipoGlicemia.dimensaoTipoGlicemia)
                .on(
                    QDimensaoTipoGlicemia.dimensaoTipoGlicemia.id.eq(
                        QFatoProcedAtend.fatoProcedAtend.dimensaoTipoGlicemia().id
                    )
                )
                .leftJoin(QProfissional.profissional)
                .on(
                    QProfissional.profissional.cns.eq(
                        QDimensaoProfissional.dimensaoProfissional.cns
                    )
                )
                .leftJoin(QConselhoClasse.conselhoClasse)
                .on(
                    QConselhoClasse.conselhoClasse.id.eq(
                        QProfissional.profissional.conselhoClasse().id
                    )
                )
                .leftJoin(QUF.uF)
                .on(
                    QUF.uF.id.eq(
                        QProfissional.profissional
                            .ufEmissoraConselhoClasse().id
                    )
                )
                .leftJoin(QFatoCidadaoPec.fatoCidadaoPec)
                .on(
                    QFatoCidadaoPec.fatoCidadaoPec.id.eq(
                        QFatoProcedAtend.fatoProcedAtend
                            .fatoCidadaoPec().id
                    )
                )
                .leftJoin(QCidadao.cidadao)
                .on(QCidadao.cidadao.id.eq(QFatoCidadaoPec.fatoCidadaoPec.cidadaoId))
                .where(QFatoProcedAtend.fatoProcedAtend.nuUuidFicha.eq(input.uuidRegistro))

        // Input that passes CpfRule is matched against the CPF column. Anything else, including a
        // string that fails the CPF check, is compared against the CNS column.
        val cpfOrCnsColumn = if (CpfRule.isValid(input.cpfCnsCidadao)) {
            QFatoProcedAtend.fatoProcedAtend.nuCpfCidadao
        } else {
            QFatoProcedAtend.fatoProcedAtend.nuCnsCidadao
        }
        // The query object is mutable, so this second where is added in place and ANDed with the
        // UUID filter. Both conditions must hold for a row to be returned.
        query.where(cpfOrCnsColumn.eq(input.cpfCnsCidadao))

        // fetchFirst limits the result to one row. Sorting by ascending id makes the choice among
        // duplicates deterministic rather than dependent on database order.
        val tuple = query.orderBy(QFatoProcedAtend.fatoProcedAtend.id.asc()).fetchFirst()

        // The id and the bound projection are read with !!, so a null in either would throw here.
        // The CIAP filter columns are passed through unchecked.
        return tuple?.let {
            ImpressaoProcedimentoQueryDto(
                tuple[QFatoProcedAtend.fatoProcedAtend.id]!!,
                tuple[QFatoProcedAtend.fatoProcedAtend.filtroCiapMotivoConsulta],
                tuple[QFatoProcedAtend.fatoProcedAtend.filtroCiapPlano],
                buildMedicoes(tuple),
                tuple[select]!!,
            )
        }
    }

    /**
     * Turns the raw measurement columns of one tuple into display strings. Weight and height are
     * read once up front because they feed both their own fields and the IMC calculation. Systolic
     * and diastolic pressure are read once because they are combined after the DTO is built.
     */
    private fun buildMedicoes(row: Tuple): HistoricoMedicaoDto {
        val peso = row[QFatoProcedAtend.fatoProcedAtend.nuPeso]
        val altura = row[QFatoProcedAtend.fatoProcedAtend.nuAltura]
        val pressaoSistolica = row[QFatoProcedAtend.fatoProcedAtend.nuPressaoSistolica]
        val pressaoDiastolica = row[QFatoProcedAtend.fatoProcedAtend.nuPressaoDiastolica]

        val medicoes =
            HistoricoMedicaoDto().apply {
                // Weight alone passes an explicit second argument of 3 to the formatter. The other
                // formatted values use its default.
                this.peso = MedicaoUtil.formatMedicaoDouble(peso, 3)
                this.altura = MedicaoUtil.formatMedicaoDouble(altura)
                this.perimetroCefalico =
                    MedicaoUtil.formatMedicaoDouble(
                        row[QFatoProcedAtend.fatoProcedAtend.nuPerimetroCefalico]
                    )
                this.circunferenciaAbdominal =
                    MedicaoUtil.formatMedicaoDouble(
                        row[QFatoProcedAtend.fatoProcedAtend.nuCircAbdominal]
                    )
                this.perimetroDaPanturrilha =
                    MedicaoUtil.formatMedicaoDouble(
                        row[
                            QFatoProcedAtend.fatoProcedAtend
                                .nuPerimPanturrilha
                        ]
                    )
                // Respiratory rate, heart rate, saturation and glycemia skip the formatter and use
                // the raw value's toString. A null column stays null through the safe call.
                this.frequenciaRespiratoria =
                    row[QFatoProcedAtend.fatoProcedAtend.nuFreqRespiratoria]?.toString()
                this.frequenciaCardiaca =
                    row[QFatoProcedAtend.fatoProcedAtend.nuFreqCardiaca]?.toString()
                this.temperatura =
                    MedicaoUtil.formatMedicaoDouble(
                        row[QFatoProcedAtend.fatoProcedAtend.nuTemperatura]
                    )
                this.saturacaoO2 = row[
                    QFatoProcedAtend.fatoProcedAtend.nuSaturacaoO2,
                ]?.toString()
                this.glicemiaCapilar =
                    row[QFatoProcedAtend.fatoProcedAtend.nuGlicemia]?.toString()
                // This comes from the left-joined glycemia-type dimension, so it is null when the
                // fact has no glycemia type.
                this.tipoGlicemiaDescricao =
                    row[QDimensaoTipoGlicemia.dimensaoTipoGlicemia.descricao]
                // IMC is computed from the raw weight and height values, not from their formatted
                // strings, and the result is then formatted like the other measurements.
                this.imc = MedicaoUtil.formatMedicaoDouble(MedicaoUtil.imc(peso, altura))
            }

        // Blood pressure is written only when both parts are present. For example, 120 and 80
        // produce "120/80". If either part is null, the field keeps whatever HistoricoMedicaoDto
        // starts with.
        if (pressaoSistolica != null && pressaoDiastolica != null) {
            medicoes.pressaoArterial = "$pressaoSistolica/$pressaoDiastolica"
        }
        return medicoes
    }
}
