/*
 * Creates code generators preset with the license type, key, edition, expiry and trial days from
 * FormRuntimeFacade, and uses one to produce the complete source of a form model as a string.
 */
package com.garvodor;

import com.garvodor.model.FormModel;


public class CodeGenerator
{
	public static CodeGenerator2 createCoder( BeanInfoProvider bip, FormProject project ) {
		CodeGenerator2 coder = new CodeGenerator2( bip, project );

		coder.setLicenseType( FormRuntimeFacade.getLicenseType() );
		coder.setLicenseKey( FormRuntimeFacade.getLicenseKey() );
		coder.setEdition( FormRuntimeFacade.getEdition() );
		coder.setExpired( FormRuntimeFacade.isExpired() );
		coder.setTrialDays( FormRuntimeFacade.getTrialDays() );

		return coder;
	}

	/**
	 * Works in two passes: generateSource builds source text from the model and the prepared
	 * original resource, then generateInto writes into a TextDocument wrapping that text, and the
	 * document's final text is returned. A null bip is replaced by a provider using the model's
	 * class loader.
	 */
	public static String generateCode( BeanInfoProvider bip, FormModel model, String formName, FileResource origResource, FormProject project )
		throws DesignerException
	{
		if( bip == null )
			bip = new ClassLoaderBeanInfoProvider( model.getClassLoader() );
		CodeGenerator2 coder = createCoder( bip, project );
		coder.setLineSeparator( project.getLineSeparator() );
		String form = coder.generateSource( model, ComponentDuplicator.prepareSource( origResource, project, false ), formName );

		TextDocument textDoc = new TextDocument( form );
		coder.generateInto( model, null, formName, textDoc );

		return textDoc.getText();
	}
}
