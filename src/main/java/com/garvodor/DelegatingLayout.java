package com.garvodor;

/**
 * Delegates its work to the given view controller.
 */
class DelegatingLayout extends AbstractLayout implements PopupHost {

	/**
	 * The view controller that calls are delegated to.
	 */
	private final DesignerViewController delegate;

	/**
	 * The delegate's container becomes this layout's container. Popup and container setup calls
	 * are forwarded to the delegate.
	 */
	DelegatingLayout( DesignerViewController delegate ) {
		super( delegate.layeredPane );
		this.delegate = delegate;
	}

	@Override
	public PopupHandler getPopupPanel() {
		return delegate.getPopupPanel();
	}

	@Override
	public PropertyHolder initializeContainer( ComponentHandler parent, DesignContainer node, PropertyHolder beanHolder ) {
		return delegate.initializeContainer( parent, node, beanHolder );
	}
}
