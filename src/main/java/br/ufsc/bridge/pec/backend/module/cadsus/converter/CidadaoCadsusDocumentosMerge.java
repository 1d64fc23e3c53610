/*
 * Reconciles a local citizen's CNS, CPF and NIS/PIS/PASEP with the CADSUS citizen held in a
 * SincronizacaoCadsusResultDto. For each field the comparer decides whether it is handled at all.
 * For CNS and CPF, other local citizens with the same number block the change: they are collected
 * as duplicates and recorded as a result instead. Otherwise the CADSUS value is copied into the
 * local citizen and listed in camposAlterados, which must already be non-null. All output is
 * written back into the same DTO.
 */
package br.ufsc.bridge.pec.backend.module.cadsus.converter;

import br.gov.bradebex.esus.model.res.q4.QProntuario;
import br.ufsc.bridge.pec.backend.common.util.MaskUtils;
import br.ufsc.bridge.pec.backend.module.cadsus.command.VerificaCnsJaCadastradoQuery;
import br.ufsc.bridge.pec.backend.module.cadsus.command.VerificaCpfJaCadastradoQuery;
import br.ufsc.bridge.pec.backend.module.cadsus.model.CampoAlteradoCadsusDto;
import br.ufsc.bridge.pec.backend.module.cadsus.model.CidadaoDuplicadoDto;
import br.ufsc.bridge.pec.backend.module.cadsus.model.SincronizacaoCadsusResultDto;
import br.ufsc.bridge.pec.backend.module.cadsus.model.SincronizacaoCadsusResultEnum;
import br.ufsc.bridge.pec.backend.module.cadsus.verifiers.PecFormFieldComparer;
import br.ufsc.bridge.pec.data.DAO;

import java.util.HashSet;
import java.util.List;

import lombok.RequiredArgsConstructor;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Component;

@Component
@RequiredArgsConstructor
public class CidadaoCadsusDocumentosMerge {

  private final DAO dao;
  private final VerificaCnsJaCadastradoQuery cnsDuplicadoQuery;
  private final VerificaCpfJaCadastradoQuery cpfDuplicadoQuery;

  /**
   * Order matters. mergeCns overwrites any result, while mergeCpf only sets one when none is set,
   * so a CNS duplicate or prontuario result takes precedence over a CPF duplicate.
   */
  public void merge(final SincronizacaoCadsusResultDto mergeDto, final PecFormFieldComparer comparer) {

    // A fresh set is created on each call, so duplicates from an earlier merge on the same DTO are
    // dropped; CNS and CPF hits then accumulate in it.
    mergeDto.setCidadaosDuplicados(new HashSet<>());

    mergeCns(mergeDto, comparer);
    mergeCpf(mergeDto, comparer);
    mergePisPasep(mergeDto, comparer);

  }

  /**
   * No duplicate check is made for NIS/PIS/PASEP; when the comparer returns true, the CADSUS
   * number simply replaces the local one.
   */
  private void mergePisPasep(final SincronizacaoCadsusResultDto mergeDto, final PecFormFieldComparer comparer) {
    if (comparer.compare(mergeDto.getCidadaoLocal().getNisPisPasep(),
        mergeDto.getCidadaoCadsus().getNumeroPisPasep())) {
      mergeDto.getCidadaoLocal().setNisPisPasep(mergeDto.getCidadaoCadsus().getNumeroPisPasep());
      mergeDto.getCamposAlterados()
          .add(new CampoAlteradoCadsusDto("NIS/PIS/PASEP", mergeDto.getCidadaoLocal().getNisPisPasep()));
    }
  }

  private void mergeCpf(final SincronizacaoCadsusResultDto mergeDto, final PecFormFieldComparer comparer) {
    // The lookup runs only for a non-blank CADSUS CPF. A blank one leaves the list null, which
    // CollectionUtils treats as empty, so the else branch copies the blank value when the comparer
    // returns true.
    final List<CidadaoDuplicadoDto> cpfDuplicadoList = StringUtils.isNotBlank(mergeDto.getCidadaoCadsus().getCpf())
        ? cpfDuplicadoQuery.execute(mergeDto.getCidadaoLocal().getId(), mergeDto.getCidadaoCadsus().getCpf())
        : null;
    if (comparer.compare(mergeDto.getCidadaoLocal().getCpf(), mergeDto.getCidadaoCadsus().getCpf())) {
      if (CollectionUtils.isNotEmpty(cpfDuplicadoList)) {
        final CidadaoDuplicadoDto cidadaoAtivo = cpfDuplicadoList.stream()
            .filter(CidadaoDuplicadoDto::getAtivo)
            .findAny()
            .orElse(null);
        // A result is written only while none is set yet. An active duplicate yields ATIVOS,
        // otherwise INATIVOS.
        if (mergeDto.getResult() == null) {
          mergeDto.setResult(cidadaoAtivo != null
              ? SincronizacaoCadsusResultEnum.DUPLICIDADE_CPF_ATIVOS
              : SincronizacaoCadsusResultEnum.DUPLICIDADE_CPF_INATIVOS);
        }
        mergeDto.getCidadaosDuplicados().addAll(cpfDuplicadoList);
      } else {
        // The previous local CPF is kept in cpfAntigo before it is overwritten, and the
        // changed-field entry shows the new CPF masked.
        mergeDto.setCpfAntigo(mergeDto.getCidadaoLocal().getCpf());
        mergeDto.getCidadaoLocal().setCpf(mergeDto.getCidadaoCadsus().getCpf());
        mergeDto.getCamposAlterados().add(new CampoAlteradoCadsusDto("CPF", MaskUtils.maskCpf(mergeDto.getCidadaoLocal().getCpf())));
      }
    }
  }

  private void mergeCns(final SincronizacaoCadsusResultDto mergeDto, final PecFormFieldComparer comparer) {
    // Unlike the CPF lookup, this runs even when the CADSUS CNS is blank.
    final List<CidadaoDuplicadoDto> cnsDuplicadoList = cnsDuplicadoQuery.execute(mergeDto.getCidadaoLocal().getId(),
        mergeDto.getCidadaoCadsus().getCns());
    if (comparer.compare(mergeDto.getCidadaoLocal().getCns(), mergeDto.getCidadaoCadsus().getCns())) {
      if (CollectionUtils.isNotEmpty(cnsDuplicadoList)) {
        final CidadaoDuplicadoDto cidadaoAtivo = cnsDuplicadoList.stream()
            .filter(CidadaoDuplicadoDto::getAtivo)
            .findAny()
            .orElse(null);
        // ATIVOS needs both an active duplicate and no prontuario for the local citizen. For
        // example, duplicates [inactive, active] with a local prontuario give INATIVOS, while the
        // same list without one gives ATIVOS.
        mergeDto.setResult(cidadaoAtivo != null
            && !hasProntuario(mergeDto.getCidadaoLocal().getId(), mergeDto.getCidadaoLocal().getCns())
            ? SincronizacaoCadsusResultEnum.DUPLICIDADE_CNS_ATIVOS
            : SincronizacaoCadsusResultEnum.DUPLICIDADE_CNS_INATIVOS);
        mergeDto.getCidadaosDuplicados().addAll(cnsDuplicadoList);
      } else if (hasProntuario(mergeDto.getCidadaoLocal().getId(), mergeDto.getCidadaoLocal().getCns())) {
        mergeDto.setResult(SincronizacaoCadsusResultEnum.POSSUI_PRONTUARIO);
      } else {
        mergeDto.getCidadaoLocal().setCns(mergeDto.getCidadaoCadsus().getCns());
        mergeDto.getCamposAlterados().add(new CampoAlteradoCadsusDto("CNS", mergeDto.getCidadaoLocal().getCns()));
      }
    }
  }

  /**
   * An empty CNS answers false without querying. Otherwise the cns value plays no further part,
   * and prontuario rows are matched by citizen id alone.
   */
  private Boolean hasProntuario(final Long cidadaoId, final String cns) {
    return StringUtils.isNotEmpty(cns)
        && dao.queryFactory()
            .query()
            .from(QProntuario.prontuario)
            .select(QProntuario.prontuario.id)
            .where(QProntuario.prontuario.cidadaoId.eq(cidadaoId))
            .fetchOne() != null;
  }

}
