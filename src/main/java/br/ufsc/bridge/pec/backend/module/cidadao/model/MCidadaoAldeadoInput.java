/*
 * Describes the properties of CidadaoAldeadoInput as typed metadata objects. Each one is built at
 * construction, either through createField with its Java type and the property name as a string,
 * or through createList for the benefits list. The static meta instance is a standalone root,
 * while the two parent constructors attach a new descriptor beneath another MetaBean, as
 * MCidadaoInputDto does under the alias cidadaoAldeadoInput.
 */
package br.ufsc.bridge.pec.backend.module.cidadao.model;

import br.ufsc.bridge.metafy.MetaBean;
import br.ufsc.bridge.metafy.MetaField;
import br.ufsc.bridge.metafy.MetaList;
import br.ufsc.bridge.pec.model.enums.BeneficioDbEnum;

import java.time.LocalDate;

public class MCidadaoAldeadoInput extends MetaBean<CidadaoAldeadoInput> {
  public static final MCidadaoAldeadoInput meta = new MCidadaoAldeadoInput();

  /**
   * The string given to createField names the property independently of the Java field name, so
   * renaming one does not change the other.
   */
  public final MetaField<Long> funcaoSocial = createField(Long.class, "funcaoSocial");

  public final MetaField<Long> aldeiaNascimento = createField(Long.class, "aldeiaNascimento");

  public final MetaField<Long> localOcorrencia = createField(Long.class, "localOcorrencia");

  public final MetaField<String> nomeTradicional = createField(String.class, "nomeTradicional");

  public final MetaField<String> responsavelLegal = createField(String.class, "responsavelLegal");

  public final MetaField<Boolean> stChefeFamilia = createField(Boolean.class, "stChefeFamilia");

  /**
   * Unlike the scalar fields, the list is created with only its name and no element class.
   */
  public final MetaList<BeneficioDbEnum> beneficios = createList("beneficios");

  public final MetaField<String> unidadeFunai = createField(String.class, "unidadeFunai");

  public final MetaField<Integer> livro = createField(Integer.class, "livro");

  public final MetaField<Integer> folha = createField(Integer.class, "folha");

  public final MetaField<String> cadastroUnico = createField(String.class, "cadastroUnico");

  public final MetaField<LocalDate> dtEmissao = createField(LocalDate.class, "dtEmissao");

  public final MetaField<Long> ufNascimento = createField(Long.class, "ufNascimento");

  public final MetaField<LocalDate> dtReconhecimento = createField(LocalDate.class, "dtReconhecimento");

  public final MetaField<LocalDate> dtAusencia = createField(LocalDate.class, "dtAusencia");

  public final MetaField<LocalDate> dtRetorno = createField(LocalDate.class, "dtRetorno");

  public MCidadaoAldeadoInput() {
    super(CidadaoAldeadoInput.class);
  }

  public MCidadaoAldeadoInput(MetaBean<?> parent) {
    super(parent, CidadaoAldeadoInput.class);
  }

  /**
   * The alias names this nested descriptor under its parent, in place of the two-argument form.
   */
  public MCidadaoAldeadoInput(MetaBean<?> parent, String alias) {
    super(parent, CidadaoAldeadoInput.class, alias);
  }
}
